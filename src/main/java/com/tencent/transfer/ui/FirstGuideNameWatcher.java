/*
 * Edits the guide screen's name field as it changes. A trailing line break ends input and saves
 * the name, a lone leading space is removed, and a name over the length limit loses the character
 * before the cursor. The limit is checked by isNameTooLong on the text captured in
 * beforeTextChanged. Characters for which FirstGuideActivity.isCjkChar is true count as two units.
 * Before rewriting the field the watcher detaches itself, so setText does not re-enter it.
 */
package com.tencent.transfer.ui;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Toast;

import com.shouji.xziliaogiwtewtewtopt.R;

class FirstGuideNameWatcher implements TextWatcher {
    /**
     * Holds the text given to beforeTextChanged. afterTextChanged measures the length on this, not
     * on the Editable it receives.
     */
    private CharSequence lastText;
    private int selectionStart;
    private int selectionEnd;

    /**
     * Running width total of the latest isNameTooLong call, reset to 0 on each call.
     */
    private int charCount;
    final FirstGuideActivity firstGuideActivity;
    
    FirstGuideNameWatcher(FirstGuideActivity act) {
        this.selectionStart = 0;
        this.selectionEnd = 0;
        this.lastText = null;
        this.charCount = 0;
        this.firstGuideActivity = act;
    }
    
    @Override
    public void beforeTextChanged(CharSequence pS, int pStart, int pCount, int pAfter) {
        this.lastText = pS;
    }

    @Override
    public void onTextChanged(CharSequence pS, int pStart, int pBefore, int pCount) {
        
    }
    @Override
    public void afterTextChanged(Editable pS) {
        try {
            String text = pS.toString();
    
            int size = text.length();
            if (size > 0) {
                char last = text.charAt(size - 1);
                if (last == '\n' || last == '\r') {
                    // 如果换行，删除多余换行，保存名字，并退出本方法
                    this.firstGuideActivity.nameEdit.setText(text.subSequence(0, size - 1));
                    this.firstGuideActivity.nameEdit.setSelection(size - 1);
                    
                    this.firstGuideActivity.saveName();
                    return;
                }
            }
            
            // 记录输入框的起始选择位置和结束选择位置
            this.selectionStart = this.firstGuideActivity.nameEdit.getSelectionStart();
            this.selectionEnd = this.firstGuideActivity.nameEdit.getSelectionEnd();
            
            // 移除首个空格
            if (pS.length() == 1) {
                int position = pS.length() - 1;
                if (pS.charAt(position) == ' ') {
                    pS.delete(position, position + 1);
                }
            }
            
            if (this.isNameTooLong(this.lastText)) {
                Toast.makeText(this.firstGuideActivity, this.firstGuideActivity.getString(R.string.nameLengthTooLong), 0).show();
                // 移除超出的部分文字
                if (this.selectionStart != 0) {
                    pS.delete(this.selectionStart - 1, this.selectionEnd);
                }
                // 保持新的光标位置
                int selection = this.selectionStart;
                // setText would call afterTextChanged again, so the watcher is removed around it.
                // What gets re-added is the activity's nameWatcher field rather than this
                // reference.
                this.firstGuideActivity.nameEdit.removeTextChangedListener(this);
                this.firstGuideActivity.nameEdit.setText(pS);
                this.firstGuideActivity.nameEdit.addTextChangedListener(this.firstGuideActivity.nameWatcher);
                this.firstGuideActivity.nameEdit.setSelection(selection);
            }
        } catch (Throwable pT) {
            pT.printStackTrace();
        }
    }
    
    /**
     * 判断姓名是否过长
     */
    private boolean isNameTooLong(CharSequence pS) {
        boolean result = false;
        this.charCount = 0;
        // Counting stops at the first total above 12. Six two-unit characters give 12 and pass, a
        // seventh gives 14 and fails, and thirteen one-unit characters also fail.
        for (int index = 0; index < pS.length(); ++index) {
            char c = pS.charAt(index);
            if (FirstGuideActivity.isCjkChar(c)) {
                this.charCount += 2;
            } else {
                ++this.charCount;
            }
            if (this.charCount > 12) {
                result = true;
                break;
            }
        }
        return result;
    }
}
