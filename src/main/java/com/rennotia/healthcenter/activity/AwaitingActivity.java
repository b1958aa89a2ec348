package com.rennotia.healthcenter.activity;

/**
 * @Description   等待界面框架接口
 */
public interface AwaitingActivity {
	
	/**
	 * 显示等待框
	 */
	void showDialog(String msg) ;
	
	/**
	 * 显示可取消或不可取消的等待框
	 */
	void showDialog(String msg,boolean cancelable) ;
	
	/**
	 * 隐藏等待框
	 */
	void dismissDialog() ;

	/**
	 * 设置等待框显示状态是否有隐藏函数控制,默认false,即只要活动收到成功返回数据，就隐藏等待界面
	 * @param keep
	 */
	void keepShowing(boolean keep) ;

	/**
	 * @return 作隐藏等待框的判断依据,参见keepShowing
	 */
	boolean keepShowing() ;
}
