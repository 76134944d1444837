/*
 * Builds an account id by joining the part of an email before '@' with a phone number, either for
 * the current user from stored preferences or for another user from given values.
 */
package com.cmcc.inspace.util;

import android.content.Context;

/**
 * 通信live的小号由大号email部分+大号phone拼接生成
 */
public class GeneLittleLcAccount {
	public static String doGenerateId(Context context){
		// Missing preferences default to empty strings, so the id may be just the phone, just the
		// email prefix, or empty.
		String phone = SharedPreferencesUitls.getString(context, "phone", "");
		String email = SharedPreferencesUitls.getString(context, "email", "");
		String lcUserId= getEmaiPre(email)+phone;
		return lcUserId;
	}
	
	public static  String  getOthersId(String othersPhone , String othersEmail){
		String bigEmailPre = getEmaiPre(othersEmail);
		String lcOthersId = bigEmailPre+othersPhone;
		return lcOthersId;
	}
	
	// 含@时返回@前的部分，不含@时原样返回，为null时返回空串
	public static String getEmaiPre(String email){
		String userName = "";
		if(email != null){
			if(email.contains("@")){
				String[] array = email.split("@");
				// The length check covers input like "@", which splits to an empty array; "@x"
				// gives an empty prefix.
				userName = array.length > 0 ? array[0] : "";
			}else {
				userName = email;
			}
		}
		return userName;
	}
	
}
