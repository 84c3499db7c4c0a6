/*
 * Holds the state for a bank-card screen: adding, listing and deleting cards, uploading images and
 * parsing a card from an image URL. Each public method raises a busy flag, runs a repository call
 * through the base class's launch with a first block and a second block, and lowers the flag in
 * both blocks. Results land in LiveData for the view to observe. bankStatus is shared by adding
 * and listing, and updateStatus by uploading and parsing.
 */
package com.jalnero.fasttopost.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import com.jalnero.fasttopost.base.BaseViewModel
import com.jalnero.fasttopost.model.bean.BankAuthBean
import com.jalnero.fasttopost.model.bean.BankData
import com.jalnero.fasttopost.model.bean.Common
import com.jalnero.fasttopost.ui.respository.AddCardRepository
import com.jalnero.fasttopost.ui.respository.UserInfoRepository
import okhttp3.MultipartBody

class AddCardModel : BaseViewModel() {

    /**
     * Both repositories are built on first use.
     */
    private val addCardRepository by lazy { AddCardRepository() }
    private val userInfoRepository by lazy { UserInfoRepository() }

    //查询 绑定银行卡 状态
    val bankStatus = MutableLiveData<Boolean>()
    /**
     * Set only by insertBankCard, with the repository's response.
     */
    val bankCardData = MutableLiveData<Common>()


    //查询银行卡列表 状态
    val bankListData = MutableLiveData<MutableList<BankData>>()

    //银行卡列表 是否是空的
    val empty = MutableLiveData<Boolean>()

    //删除状态
    val deleteStatus = MutableLiveData<Boolean>()


    //上传图片 / 解析银行卡 状态
    val updateStatus = MutableLiveData<Boolean>()



    /**
     * Set by uploadImg, while bankJXResult below is set by bankCardJX.
     */
    val bankUrl = MutableLiveData<Common>()
    val bankJXResult = MutableLiveData<BankAuthBean>()


    //添加银行卡
    fun insertBankCard(mobile: String, bankcardNo: String) {
        bankStatus.value = true
        // Hides the empty view while the add request runs; nothing in this method sets it back.
        empty.value = false
        launch(
            { bankCardData.value = addCardRepository.insertBankCard(mobile, bankcardNo)
                bankStatus.value = false},
            { bankStatus.value = false }

        )
    }

    //上传图片
    fun uploadImg(parts: MutableList<MultipartBody.Part>) {
        updateStatus.value = true
        // updateStatus is also driven by bankCardJX, so an observer sees one flag for both
        // requests.
        launch(
            {
                bankUrl.value = userInfoRepository.uploadImg(parts)
                updateStatus.value = false
            },
            { updateStatus.value = false }
        )
    }

    //解析银行卡
    fun bankCardJX(url: String) {
        updateStatus.value=true
        launch(
            {

                bankJXResult.value =
                    addCardRepository.bankCardJX(
                        url
                    )
                updateStatus.value = false
            }
        ) {
            updateStatus.value = false
        }
    }

    //银行卡列表
    fun bankList() {
        bankStatus.value = true
        empty.value = false // 那部分就不显示
        launch(
            {
                // Copies the repository's list into a MutableList so it fits the LiveData type.
                bankListData.value = addCardRepository.bankList().toMutableList()
                // The value was assigned on the line above, so this reads the new list; a reply of
                // zero cards sets empty to true.
                empty.value = bankListData.value!!.isEmpty() // 接口返回数据为空，显示 空视图
                bankStatus.value = false
            },
            {
                // In the second block the empty view is shown, and bankListData keeps whatever
                // value it had before.
                empty.value = true
                bankStatus.value = false
            }
        )
    }

    //删除银行卡
    fun deletebank(userBankId: String) {
        // deleteStatus goes back to false only in the code-0 branch below.
        deleteStatus.value = true
        launch(
            { val deleteResult = addCardRepository.deletebank(userBankId)
                if (deleteResult.code == 0) {
                    // Only a result code of 0 marks the list empty and reports the deletion;
                    // other codes and failures leave both unchanged.
                    empty.value = true
                    deleteStatus.value = false
                } },
            { }
        )
    }



}
