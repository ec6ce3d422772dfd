/*
 * Feeds an expandable list of common questions, where each group is a question string and its
 * single child is the answer at the same index in a parallel list. Answers are rendered from HTML
 * with clickable links, and each question row marks its indicator view selected while expanded.
 * Both lists arrive together through setData; before that the adapter reports no groups.
 */
package com.tencent.transfer.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.shouji.xziliaogiwtewtewtopt.R;

import java.util.ArrayList;

/**
 * 常见问题的适配器
 */
public class QaAdapter extends BaseExpandableListAdapter {
    /**
     * 常见问题的问题列表
     */
    private ArrayList groups;

    /**
     * 常见问题的答案列表
     */
    private ArrayList children;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 构造函数
     */
    public QaAdapter(Context context) {
        this.context = context;
    }

    /**
     * 设置问则和答案列表数据
     */
    public void setData(ArrayList groups, ArrayList children) {
        // Stores both references without notifying. If the list is already showing, the caller
        // must call notifyDataSetChanged for the new data to appear.
        this.groups = groups;
        this.children = children;
    }

    /**
     * 获取一个答案
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // The answer is looked up by group index alone and childPosition is not used, since each
        // question has one answer. A null or shorter answer list gives null.
        if (children == null || children.size() <= groupPosition) {
            return null;
        }
        return children.get(groupPosition);
    }

    /**
     * 获取答案ID
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * 获取答案视图
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild,
            View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.qa_answer, null);
        }
        String answer = (String) getChild(groupPosition, childPosition);
        TextView text = (TextView) convertView.findViewById(R.id.qa_answer_text);
        // Html.fromHtml turns the answer markup into styled text, and the LinkMovementMethod set
        // below makes links in that text respond to taps.
        text.setText(Html.fromHtml(answer));

        text = (TextView) convertView.findViewById(R.id.qa_answer_text);
        text.setMovementMethod(LinkMovementMethod.getInstance());
        return convertView;
    }

    /**
     * 获取答案个数
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return 1; // 答案个数都为1
    }

    /**
     * 获取一个问题
     */
    @Override
    public Object getGroup(int groupPosition) {
        // Returns null for a missing list or a position past the end.
        if (groups == null || groupPosition >= groups.size()) {
            return null;
        }
        return groups.get(groupPosition);
    }

    /**
     * 获取问题个数
     */
    @Override
    public int getGroupCount() {
        if (groups == null) {
            return 0;
        }
        return groups.size();
    }

    /**
     * 获取问题ID
     */
    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * 获取问题视图
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
            ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = LayoutInflater.from(context);
            convertView = inflater.inflate(R.layout.qa_question, null);
        }
        String question = (String) getGroup(groupPosition);
        TextView text = (TextView) convertView.findViewById(R.id.qa_question_text);
        text.setText(question);
        View indicator = convertView.findViewById(R.id.qa_head_image);
        // The indicator's selected state follows isExpanded on every bind, so a recycled row also
        // gets the right state.
        indicator.setSelected(isExpanded);
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are just positions, so they are not stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
