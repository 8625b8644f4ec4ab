/*
 * Builds its menu in code as a plain ListView with no layout file, and hands the tapped row back
 * through setResult before closing. The position extra is only echoed back in the result, so the
 * caller knows which message to act on.
 */
package com.norlavio.users.emchat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.easemob.chat.EMMessage;

/**
 * 消息长按菜单，以 startActivityForResult 打开。extras: position 消息位置, type 消息类型 (EMMessage.Type 的序号)。
 * 文字和图片消息可复制、删除，其他消息只可删除；选中后以 ConverHistoryFragment.RESULT_CODE_COPY 或
 * RESULT_CODE_DELETE 返回，data 带回 position。
 */
public class ContextMenu extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final int position = getIntent().getIntExtra("position", -1);
        int type = getIntent().getIntExtra("type", -1);
        // A missing type extra defaults to -1, which matches no ordinal, so the menu falls back to
        // the delete-only list.
        final boolean copy = type == EMMessage.Type.TXT.ordinal() || type == EMMessage.Type.IMAGE.ordinal();
        ListView list = new ListView(this);
        list.setBackgroundColor(Color.WHITE);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                copy ? new String[]{"复制消息", "删除消息"} : new String[]{"删除消息"}));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                // Row 0 returns the copy code only when the copy row is shown; any other click,
                // including row 0 of the delete-only list, returns the delete code.
                setResult(copy && i == 0 ? ConverHistoryFragment.RESULT_CODE_COPY : ConverHistoryFragment.RESULT_CODE_DELETE,
                        new Intent().putExtra("position", position));
                finish();
            }
        });
        setContentView(list);
    }
}
