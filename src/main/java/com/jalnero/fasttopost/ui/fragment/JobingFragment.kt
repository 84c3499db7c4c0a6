/*
 * Fragment on the fragment_aboutus layout, bound to FullTimeViewModel. Its only behaviour of its
 * own is scrolling its list back to the top.
 */
package com.jalnero.fasttopost.ui.fragment

import androidx.recyclerview.widget.RecyclerView
import com.jalnero.fasttopost.R
import com.jalnero.fasttopost.base.BaseVmFragment
import com.jalnero.fasttopost.common.ScrollToTop
import com.jalnero.fasttopost.ui.viewmodel.FullTimeViewModel

class JobingFragment : BaseVmFragment<FullTimeViewModel>(),ScrollToTop {
    companion object {
        fun newInstance(): JobingFragment {
            return JobingFragment()
        }
    }

    override fun viewModelClass() = FullTimeViewModel::class.java

    override fun initView() {
    }

    override fun lazyLoadData() {
    }

    override fun observe() {
        super.observe()
        mViewModel.apply {
        }
    }
    override fun scrollToTop() {
        // view!! throws if this is called while the fragment has no view. The layout must contain
        // a RecyclerView with id recyclerView.
        view!!.findViewById<RecyclerView>(R.id.recyclerView).smoothScrollToPosition(0)
    }
    override fun layoutRes(): Int = R.layout.fragment_aboutus
}
