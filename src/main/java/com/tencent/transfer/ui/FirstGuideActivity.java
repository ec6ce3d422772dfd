package com.tencent.transfer.ui;

import android.content.Intent;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.sdk.state.AccountNameStore;

/**
 * First-run guide: the user names this phone (the name the other phone shows), then goes on to
 * the choose screen.
 */
public class FirstGuideActivity extends TBaseActivity {

    EditText nameEdit;
    final TextWatcher nameWatcher = new FirstGuideNameWatcher(this);
    private final View.OnClickListener clickListener = new FirstGuideClickListener(this);

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_first_guide);
        nameEdit = (EditText) findViewById(R.id.guide_name_edit);
        nameEdit.setText(AccountNameStore.getUserName());
        nameEdit.setSelection(nameEdit.getText().length());
        nameEdit.addTextChangedListener(nameWatcher);
        findViewById(R.id.guide_btn_clean).setOnClickListener(clickListener);
        findViewById(R.id.guide_btn_name).setOnClickListener(clickListener);
    }

    @Override
    protected void loadData() {
    }

    /** Empties the name field. */
    void clearName() {
        nameEdit.setText("");
    }

    /** Stores the typed name (an empty one keeps the stored or default name) and opens the choose screen. */
    void saveName() {
        AccountNameStore.setUserName(nameEdit.getText().toString().trim());
        startActivity(new Intent(this, ChooseActivity.class));
        finish();
    }

    /** True for CJK ideographs, kana, hangul and full-width forms, which count as two in a name. */
    static boolean isCjkChar(char c) {
        Character.UnicodeBlock block = Character.UnicodeBlock.of(c);
        return block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                || block == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || block == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                || block == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                || block == Character.UnicodeBlock.HIRAGANA
                || block == Character.UnicodeBlock.KATAKANA
                || block == Character.UnicodeBlock.HANGUL_SYLLABLES;
    }
}
