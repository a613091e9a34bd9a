/*
 * Reuses WorkProgressListActivity unchanged and only retitles it 我的工作, after the parent's onCreate
 * has bound titleBar.
 */
package com.elronix.safeheart.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 我的工作（首页功能 "MyTask"）：与工作进度同一个列表，标题不同；执行完一项工作后收到带本类名的
 * CommondEvent，从第一页重新加载
 */
public class MyTaskTransferActivity extends WorkProgressListActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle("我的工作");
    }

    /**
     * Starts the page and also returns the intent it used.
     */
    public static Intent start(Context context) {
        Intent intent = new Intent(context, MyTaskTransferActivity.class);
        context.startActivity(intent);
        return intent;
    }
}
