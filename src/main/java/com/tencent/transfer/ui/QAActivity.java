/*
 * Builds an FAQ screen from paired question and answer string resources. The nine questions and
 * nine answers are loaded in order and given to a QaAdapter on an expandable list, with no
 * dividers and no group indicator.
 */
package com.tencent.transfer.ui;

import android.widget.ExpandableListView;

import com.shouji.xziliaogiwtewtewtopt.R;
import com.tencent.transfer.ui.adapter.QaAdapter;

import java.util.ArrayList;
import java.util.List;

public class QAActivity extends TBaseTopbarActivity
{

    private ExpandableListView expandList;

    /**
     * Pairs by position: question i goes with answer i, so both arrays need the same order and
     * length.
     */
    private int[] questionIds = { R.string.qa_q1, R.string.qa_q2, R.string.qa_q3, R.string.qa_q4, R.string.qa_q5,
            R.string.qa_q6, R.string.qa_q7, R.string.qa_q8, R.string.qa_q9 };

    private int[] answerIds = { R.string.qa_a1, R.string.qa_a2, R.string.qa_a3, R.string.qa_a4, R.string.qa_a5,
            R.string.qa_a6, R.string.qa_a7, R.string.qa_a8, R.string.qa_a9 };

    @Override
    protected void initData()
    {
    }

    /**
     * 初始化主视图.
     *
     */
    @Override
    protected void initView()
    {
        List<String> questions = new ArrayList<String>();
        for(int id : questionIds) {
            questions.add(getString(id));
        }

        List<String> answers = new ArrayList<String>();
        for(int id : answerIds) {
            // Each newline gets "<br />" in front of it, so "a\nb" becomes "a<br />\nb".
            answers.add(getString(id).replace("\n", "<br />\n"));
        }
        setContentView(R.layout.activity_qa);
        initTopbar(R.id.qa_top_bar, R.string.more_btn_faq);
        QaAdapter qaAdapter = new QaAdapter(this);
        qaAdapter.setData((ArrayList) questions, (ArrayList) answers);
        expandList = (ExpandableListView)findViewById(R.id.qa_expand_list_view);
        expandList.setAdapter(qaAdapter);
        expandList.setDivider(null);
        // 禁用指示器
        expandList.setGroupIndicator(null);
    }

    @Override
    protected void loadData()
    {

    }

}
