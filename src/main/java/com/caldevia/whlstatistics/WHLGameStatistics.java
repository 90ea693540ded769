package com.caldevia.whlstatistics;

import com.caldevia.sdklibrary.Inter.ISDKStatistics;
import com.caldevia.sdklibrary.Plugin;
import com.caldevia.sdklibrary.manager.GameInterface;

public class WHLGameStatistics extends Plugin implements ISDKStatistics {



  @Override
  public void init(String paramString) {
    // SDK init is posted to the current activity's UI thread, so init may be called from any
    // thread.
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
}
