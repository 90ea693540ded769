/*
 * Colors a span of text without an underline. When tapped, it opens InWebController from the
 * current activity and passes pagType as the "pageType" extra, so the web screen receives which
 * document was tapped.
 */
package com.caldevia.sdklibrary.view;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.caldevia.sdklibrary.controller.InWebController;
import com.caldevia.sdklibrary.manager.GameInterface;

public class InColorClickableSpan extends ClickableSpan {
    private int textColor;
    public int pagType = 0; //1 用户协议 ，2 隐私政策


    public InColorClickableSpan(int textColor) {
        this.textColor = textColor;//自定义设置span内文字颜色
    }

    /**
     * pagType must be set before the tap; if it is left at 0, the extra carries 0, which matches
     * neither document.
     */
    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(GameInterface.getCuttentVC(), InWebController.class);
        intent.putExtra("pageType", pagType);
        GameInterface.getCuttentVC().startActivity(intent);


    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(textColor);
        ds.setFlags(0); // 去掉下划线

    }

}
