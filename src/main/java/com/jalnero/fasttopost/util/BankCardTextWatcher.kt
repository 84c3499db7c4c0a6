package com.jalnero.fasttopost.util

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Shows a card number in groups of four digits ("6222 0000 1111 2222") while it is typed.
 * Only digits are kept; the caller removes the spaces before sending the number.
 */
class BankCardTextWatcher private constructor(private val editText: EditText) : TextWatcher {
    private var formatting = false

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        if (formatting || s == null) return
        val digits = s.filter { it.isDigit() }
        val grouped = digits.chunked(4).joinToString(" ")
        if (grouped == s.toString()) return
        // Keeps the cursor after the same number of digits as before.
        val digitsBeforeCursor = s.subSequence(0, editText.selectionEnd.coerceIn(0, s.length)).count { it.isDigit() }
        formatting = true
        s.replace(0, s.length, grouped)
        formatting = false
        var cursor = 0
        var seen = 0
        while (cursor < grouped.length && seen < digitsBeforeCursor) {
            if (grouped[cursor].isDigit()) seen++
            cursor++
        }
        editText.setSelection(cursor.coerceAtMost(editText.text.length))
    }

    companion object {
        @JvmStatic
        fun bind(editText: EditText) {
            editText.addTextChangedListener(BankCardTextWatcher(editText))
        }
    }
}
