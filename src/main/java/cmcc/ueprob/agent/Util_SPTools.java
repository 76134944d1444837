/*
 * Wraps the per-app SharedPreferences stores the agent uses: the saved header, a per-day status
 * log, an app statement store and the user id. Each store name is built from a fixed prefix and
 * the package name, so different apps on one device keep separate stores.
 */
package cmcc.ueprob.agent;

import android.content.Context;
import android.content.SharedPreferences;

import org.json.JSONObject;

public class Util_SPTools {
	//CreateHeaderJson接口成功后，就会将initheader写入SharedPreferences
	private static final String PREFIX_HEADER_FILE = "ueprob_header_name_";
	
	
	public static String GetHeaderFileName(Context context)
	{
		return PREFIX_HEADER_FILE + context.getPackageName();
	}
	
	//根据SharedPreferences中的数据获取header
	public static SharedPreferences GetHeaderFileSP(Context context)
	{
		// The store name appends the package name to GetHeaderFileName, which already ends with
		// it, giving prefix + package + package. A different name would not find headers saved
		// earlier.
		return context.getSharedPreferences(GetHeaderFileName(context) + context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	//将header存入SharedPreferences
	public static void WriteHeaderFileSP(Context context, JSONObject jsonObject)
	{
		// A null header is ignored, and any header already stored stays in place.
		if(jsonObject == null)
		{
			return;
		}
		SharedPreferences prferences = GetHeaderFileSP(context);
		SharedPreferences.Editor editor = prferences.edit();
        editor.putString(JSONUtilities.tkn_header.getKey(), jsonObject.toString());
        // commit writes synchronously, so the header is on disk before this method returns.
        editor.commit();
	}
	
	//删除header
	public static void DelHeaderFileSP(Context context)
	{
		String filename = GetHeaderFileName(context);
		// deleteFile targets a plain file named with a single package suffix. The header entry in
		// the preferences store is removed separately on the next line.
		context.deleteFile(filename);
		GetHeaderFileSP(context).edit().remove(JSONUtilities.tkn_header.getKey()).commit();
	}
	
	private static final String PREFIX_UPDATE_STATUS = "ueprob_update_status_";
	
	public static SharedPreferences GetUpdateStatus(Context context)
	{
		return context.getSharedPreferences(PREFIX_UPDATE_STATUS + context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public static void SetUpdateStatus(Context context, String err_code)
	{
		SharedPreferences prferences = GetUpdateStatus(context);
		SharedPreferences.Editor editor = prferences.edit();
		
		// The key is the local date in yyyy-MM-dd form, so each day keeps one code. If two calls
		// happen on the same day, only the second code remains.
		editor.putString(Utilities.GetDateFormatStr(), err_code);
		editor.commit();
	}
	
	private static final String PREFIX_APP_STATEMENT = "ueprob_app_statement_";
	
	public static SharedPreferences GetAppStatement(Context context)
	{
		return context.getSharedPreferences(PREFIX_APP_STATEMENT + context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	private static final String PREFIX_USER_ID = "ueprob_user_id_";
	
	public static SharedPreferences GetUserID(Context context)
	{
		return context.getSharedPreferences(PREFIX_USER_ID + context.getPackageName(), Context.MODE_PRIVATE);
	}
	
	public static void SetUserID(Context context, String uid)
	{
		SharedPreferences prferences = GetUserID(context);
		SharedPreferences.Editor editor = prferences.edit();
		
		// CreateHeaderJson reads this back under the same key and falls back to "unknown" when it
		// is absent.
		editor.putString(JSONUtilities.tkn_userid.getKey(), uid);
		editor.commit();
	}
}
