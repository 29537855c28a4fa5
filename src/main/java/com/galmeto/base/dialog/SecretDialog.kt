/*
 * Asks for a secret in a centered, cancelable dialog and returns it to the caller. A TextWatcher
 * on secret_pwd rewrites the field so that each typed character is followed by a space, and a
 * deletion removes a character together with its space. The cursor is kept at the end. btnConfirm
 * strips the spaces, accepts only 6 to 8 characters and passes them to the positive callback
 * before dismissing; otherwise it shows a toast. btnCancel dismisses without a callback.
 */
package com.galmeto.base.dialog

import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.Toast

import com.galmeto.base.R
import com.galmeto.base.dialog.lifecycledialog.BaseDialogFragment
import com.galmeto.base.dialog.lifecycledialog.gravity.GravityEnum

class SecretDialog : BaseDialogFragment() {
    init {

        applyGravityStyle(GravityEnum.Center)
        applyCancelable(true)
    }
    override fun getViewLayoutId(): Int {
        return R.layout.dialog_room_secret
    }


    override fun init() {
        requireView().findViewById<Button>(R.id.btnConfirm).setOnClickListener {
            val inputContent = requireView().findViewById<EditText>(R.id.secret_pwd).text.toString().replace(" ", "")
            // The length is checked after the spaces are removed. Typing 1 to 6 leaves "1 2 3 4 5
            // 6 " in the field, which becomes "123456" with length 6 and passes, while five
            // characters fail.
            if (inputContent.length <9  && inputContent.length > 5){
                mDefaultListener?.onDialogPositiveClick(this,inputContent)
                dismiss()
            }else{
                context?.apply {
                    val toast = Toast .makeText(this,R.string.secret_pwd_4,Toast.LENGTH_SHORT)
                    toast .show()
                }
            }


        }
        requireView().findViewById<Button>(R.id.btnCancel).setOnClickListener { dismiss() }
        requireView().findViewById<EditText>(R.id.secret_pwd).setCursorVisible(false)
        requireView().findViewById<EditText>(R.id.secret_pwd).addTextChangedListener(object: TextWatcher{

            // Holds the field's text as it was before the current change, so onTextChanged can
            // build the shorter text from it.
            private var sb =""
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                sb = s.toString()
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                var sn = sb.length
                if(count == 0){
                    if(sn > 1){
                        // each typed character is followed by a space, so drop both
                        sn -= 2
                        requireView().findViewById<EditText>(R.id.secret_pwd).setText(sb.substring(0,sn))
                    }else if(sn == 1){
                        requireView().findViewById<EditText>(R.id.secret_pwd).setText("")
                    }
                }

                if(count == 1){
                    // For one inserted character, the field becomes the new text plus a space.
                    // Typing 2 into "1 " gives s = "1 2", which is set to "1 2 ".
                    requireView().findViewById<EditText>(R.id.secret_pwd).setText("$s ")
                }
            }

            override fun afterTextChanged(s: Editable?) {
                requireView().findViewById<EditText>(R.id.secret_pwd).setSelection(requireView().findViewById<EditText>(R.id.secret_pwd).text.toString().length)
            }

        })
    }

    override fun createViewModelAndObserveLiveData() {
    }


}
