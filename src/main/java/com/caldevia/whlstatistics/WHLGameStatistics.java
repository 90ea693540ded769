/*
 * Acts as a statistics plugin that forwards init and submitData to the WHLJLStatistics instance
 * and ignores login, register, pay and logout.
 */
package com.caldevia.whlstatistics;

import com.caldevia.sdklibrary.Inter.ISDKStatistics;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.manager.GameInterface;

public class WHLGameStatistics extends Plugin implements ISDKStatistics {



  @Override
  public void init(String initInfo) {
    // The current activity both runs the setup on its UI thread and supplies the Application the
    // SDK is started with.
    GameInterface.getCuttentVC().runOnUiThread(new Runnable() {
      @Override
      public void run() {
        WHLJLStatistics.getJlStatistics().jlInit(GameInterface.getCuttentVC());    }
    });
  }

  @Override
  public void submitData(String infoStr) {
    WHLJLStatistics.getJlStatistics().submitData(infoStr);
  }

  // 登录、注册、支付、登出不向巨量上报：注册与订单事件走 submitData
  @Override
  public void login(String loginInfo) {
  }

  @Override
  public void register(String registerInfo) {
  }

  @Override
  public void pay(String payInfo) {
  }

  @Override
  public void logout() {
  }
}
