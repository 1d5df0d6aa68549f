/*
 * Keeps a progress bar shown until every show request has been matched by a hide request, by
 * counting the requests still outstanding.
 */
package com.zenlavex.homemate.device.home;

import android.view.View;
import android.widget.ProgressBar;

/**
 * 主页
 * 控制进度条的类，主要用于控制用户多次点击页面上的控制按钮造成的进度条提前消失问题
 * 请在使用前最好恢复进度条隐藏的状态
 */
public class HomeControlProgressBar {
	ProgressBar progressBar;
	int progressCount;
	public HomeControlProgressBar(ProgressBar progressBar) {
		this.progressBar=progressBar;
	}

	public void setProgressBarVisibility(int visibility){
		if(this.progressBar!=null){
			if(visibility== View.VISIBLE){
				this.progressCount++;
				this.progressBar.setVisibility(visibility);
			}else if(this.progressCount>0){
				this.progressCount--;
				if(this.progressCount==0){
					this.progressBar.setVisibility(View.GONE);
				}
			}
		}
	}
}
