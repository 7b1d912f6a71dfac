package com.fenletix.dkwxzs.data;

import java.io.Serializable;

public class FcodeData implements Serializable {

	/**
	 * code is text, so match it with equals rather than by reference.
	 */
	public String code; //-1禁止分享其他 0需要关注公众号 1免费分享
	public String data; //二维码图片链接地址
	public String page; //公众号关注页地址

}
