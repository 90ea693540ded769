/*
 * A clickable text span drawn in a fixed color with no underline; a tap starts
 * AlbeMexWebController from the login manager's stored context.
 */
package com.albemex.sdkcore.view;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.albemex.sdkcore.controller.AlbeMexWebController;
import com.albemex.sdkcore.manager.AlbeMexLoginManager;

/**
 * Link span that opens AlbeMexWebController, passing pagType (default 1) so the page can tell which
 * link was tapped.
 */
public class AlbeMexColorClickableSpan extends ClickableSpan {

    private int textColor;
    public int pagType = 1;

    public AlbeMexColorClickableSpan(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public void onClick(View widget) {

        // 设置文本的点击事件
        Intent intent = new Intent(AlbeMexLoginManager.getInstance().context, AlbeMexWebController.class);
        // The extra key is "payType", not "pagType", so the web page must read that key;
        // AlbeMexConfirmation sets 1 or 2.
        intent.putExtra("payType",pagType);
        // Relies on AlbeMexLoginManager's context being set before any span is tapped.
        AlbeMexLoginManager.getInstance().context.startActivity(intent);

    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);      // 设置文本颜色
        // 去掉下划线
        ds.setFlags(0);
    }

}
