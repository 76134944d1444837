/*
 * Builds the JSON header that describes this device and app install, and loads the cached event
 * body back from the app's private storage. The header builder reads identifiers from the
 * telephony service, Wi-Fi and package meta-data, and it updates the shared value
 * PublicResource.wifi_mac_addr. On success it saves the header through Util_SPTools before
 * returning it. The body reader loads the file named by Util_FileCache and parses it as one JSON
 * object; if the file is corrupt, both the saved header and the cache file are deleted. Both
 * methods report failure by returning null rather than throwing.
 */
package cmcc.ueprob.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.location.Location;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class Util_JsonTools {
	//初始化header
	public static JSONObject CreateHeaderJson(Context context)
	{
		// Returns null in these cases: the telephony service is absent; none of IMEI, IMSI or MAC
		// was obtained; the app key meta-data is missing; or a JSONException or SecurityException
		// reaches the outer catch. Otherwise the header is filled in and saved with
		// WriteHeaderFileSP.
		JSONObject jsonheader = new JSONObject();
		try
		{
			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
    	    if (tm == null)
    	    {
    	    	Utilities.Log_Error("No IMEI & IMSI");
    	    	return null;
    	    }
			
    	    // Each flag records whether a real value, not the unknown token, was read. Only the
    	    // combination of the three decides whether the header is built at all.
    	    int nIMEIObtained = 0;
    	    int nIMSIObtained = 0;
    	    int nMACObtained = 0;
    	    
    	    String imei = null;
    	    String imsi = null;
    	    String mac;
    	    
    	    try
	        {
    	    	// Without READ_PHONE_STATE, imei and imsi stay null and their flags stay 0. Since
    	    	// org.json's put with a null value leaves the key out, those keys are then missing
    	    	// from the header.
    	    	if (Utilities.CheckPermision(context, "android.permission.READ_PHONE_STATE"))
    	    	{
    	    		imei = tm.getDeviceId();
    	    		if (imei == null)
    	    		{
    	    			nIMEIObtained = 0;
    	    			imei = JSONUtilities.tkn_unknown.getToken();
    	    		}
    	    		else
    	    		{
    	    			nIMEIObtained = 1;
    	    			
        	    		// The flag is set before hashing, so nIMEIObtained reflects the raw read.
        	    		// When hashing is on, the header holds the 32-character hex MD5 digest
        	    		// instead of the raw IMEI.
        	    		if (PublicResource.flag_imei_md5 == true)
    	    			{
    	    				imei = Utilities.GetMD5Hash(imei);
    	    			}        		
    	    		}
        	    		                                
        	        imsi = tm.getSubscriberId();
        	        if (imsi == null)
        	        {
        	        	nIMSIObtained = 0;
        	        	imsi = JSONUtilities.tkn_unknown.getToken();
        	        }
        	        else
        	        {
        	        	nIMSIObtained = 1;
        	        	if (PublicResource.flag_imsi_md5 == true)
            	    		{
        	    			imsi = Utilities.GetMD5Hash(imsi);
            	    		}      		
        	        }    	            		
    	    	}
	        }
	        catch (Exception e)
	        {	        	
	        	// Values read before the exception are kept. For example, if getSubscriberId
	        	// throws after the IMEI was read, imei keeps its value and imsi stays null.
	        	Utilities.Log_Exception("Exception: No IMEI & IMSI", e);
	        }
    	    	    	    
        	//get mac addr
    	    try 
    	    {
    	    	// PublicResource.wifi_mac_addr is overwritten on every call: with the MAC when it
    	    	// is read, and with null when it is missing or the lookup throws.
    	    	mac = Utilities.GetWifiMACAddress(context);
    	    	
    	    	if (mac == null)
        	    {
    	    		mac = JSONUtilities.tkn_unknown.getToken();
    	    		nMACObtained = 0;
        	    	Utilities.Log_Error("Failed to GET mac");
    	    		PublicResource.wifi_mac_addr = null;
        	    }
    	    	else
    	    	{
    	    		PublicResource.wifi_mac_addr = mac;
    	    		nMACObtained = 1;
    	    	}
			} 
    	    catch (Exception e) 
    	    {
    	    	// Here mac is null, not the unknown token used when the lookup merely returns
    	    	// null. As a result the mac key is left out of the header.
    	    	mac = null;
    	    	nMACObtained = 0;
    	    	Utilities.Log_Exception("Exception: No MAC", e);
    	    	PublicResource.wifi_mac_addr = null;
			}

    	    
    	    
    	    // Example: with no phone permission and no Wi-Fi MAC, all three flags are 0 and null
    	    // is returned. A MAC alone is enough to continue.
    	    if ((nIMEIObtained == 0) && (nIMSIObtained == 0) && (nMACObtained == 0))
    	    {
    	    	Utilities.Log_Error("No IMEI, NO MAC, NO IMSI");
   	    	
    	    	return null;	
    	    }
    	    
    	    jsonheader.put(JSONUtilities.tkn_device_mac.getKey(), mac);
    	    jsonheader.put(JSONUtilities.tkn_device_id.getKey(), imei);
	        jsonheader.put(JSONUtilities.tkn_device_imsi.getKey(), imsi);
	        jsonheader.put(JSONUtilities.tkn_device_model.getKey(), Build.MODEL);
	        jsonheader.put(JSONUtilities.tkn_device_manufacture.getKey(), Build.MANUFACTURER);
	        
	        String channel = Utilities.GetDeliverChannel(context);
			jsonheader.put(JSONUtilities.tkn_channel.getKey(), channel);
	        
			// The app key is the only later field whose absence aborts the header. A missing
			// channel already falls back to "unknown" inside GetDeliverChannel.
			String appkey = Utilities.GetAppKey(context);
			if(appkey == null)
			{
				Utilities.Log_Error("No appkey");
				return null;
			}
	        jsonheader.put(JSONUtilities.tkn_appkey.getKey(), appkey);
	        
	        
	        SharedPreferences userID = Util_SPTools.GetUserID(context);
	        // Reads the id saved by Util_SPTools.SetUserID, or "unknown" if it was never set.
	        String uid = userID.getString(JSONUtilities.tkn_userid.getKey(), "unknown");
	        jsonheader.put(JSONUtilities.tkn_userid.getKey(), uid);
	        
	        String version_name;
	        int version_code;
	        // NameNotFoundException is caught so that both version fields fall back to the unknown
	        // token instead of discarding the header.
	        try 
	        {
		        PackageManager pm = context.getPackageManager();
				PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
				version_name = pi.versionName;
				version_code = pi.versionCode;
				jsonheader.put(JSONUtilities.tkn_app_version.getKey(), version_name);
	        	jsonheader.put(JSONUtilities.tkn_version_code.getKey(), version_code);
			} 
	        catch (PackageManager.NameNotFoundException e) 
	        {
				jsonheader.put(JSONUtilities.tkn_app_version.getKey(), JSONUtilities.tkn_unknown.getToken());
	        	jsonheader.put(JSONUtilities.tkn_version_code.getKey(), JSONUtilities.tkn_unknown.getToken());
			}
			
			
	        jsonheader.put(JSONUtilities.tkn_sdk_type.getKey(), "Android");
	        jsonheader.put(JSONUtilities.tkn_sdk_version.getKey(), Build.VERSION.SDK_INT);
		        
	        jsonheader.put(JSONUtilities.tkn_os.getKey(), "Android");
	        jsonheader.put(JSONUtilities.tkn_os_version.getKey(), Build.VERSION.RELEASE);
	        
	        // The locale taken from the system settings configuration supplies the country, the
	        // language and the calendar used for the time zone.
	        Configuration config = new Configuration();
	        Settings.System.getConfiguration(context.getContentResolver(), config);
	        
	        if ((config == null) || (config.locale == null))
	        {
	        	jsonheader.put(JSONUtilities.tkn_country.getKey(), JSONUtilities.tkn_unknown.getToken());
	        	jsonheader.put(JSONUtilities.tkn_language.getKey(), JSONUtilities.tkn_unknown.getToken());
            
	        	//给一个默认的时间
	        	jsonheader.put(JSONUtilities.tkn_timezone.getKey(), 8);
	        }
	        else
	        {
	        	jsonheader.put(JSONUtilities.tkn_country.getKey(), config.locale.getCountry());
	        	jsonheader.put(JSONUtilities.tkn_language.getKey(), config.locale.toString());
	        	
	        	java.util.Calendar oCal = Calendar.getInstance(config.locale);
	        	
	        	if (oCal == null)
	        	{
	        		jsonheader.put(JSONUtilities.tkn_timezone.getKey(), 8);
		        }
	        	else
	        	{
	        		TimeZone CalZone = oCal.getTimeZone();
	        		if (CalZone == null) {
	        			jsonheader.put(JSONUtilities.tkn_timezone.getKey(), 8);
					}
	        		else{
	        			// getRawOffset is in milliseconds and ignores daylight saving. Integer
	        			// division truncates toward zero, so 19800000 ms (+5:30) gives 5 and
	        			// -12600000 ms gives -3.
	        			jsonheader.put(JSONUtilities.tkn_timezone.getKey(), CalZone.getRawOffset()/3600000);
	        		}
	        	}
	        }
	        
	        try
	        {
		        // Any failure here, such as the window service being unavailable, records the
		        // unknown token instead of dropping the header.
		        DisplayMetrics dm = new DisplayMetrics();
		        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		        wm.getDefaultDisplay().getMetrics(dm);
		        int w = dm.widthPixels;
		        int h = dm.heightPixels;
		        StringBuilder strbder = new StringBuilder();	        
		        // Height comes first: heightPixels 1920 and widthPixels 1080 give "1920*1080".
		        strbder.append(String.valueOf(h)).append("*").append(String.valueOf(w));
		        String display = strbder.toString();
		        jsonheader.put(JSONUtilities.tkn_resolution.getKey(), display);
	        }
	        catch (Exception e)
	        {
	        	jsonheader.put(JSONUtilities.tkn_resolution.getKey(), JSONUtilities.tkn_unknown.getToken());
	        }
	        
	        try 
	        {
	        	String[] info = Utilities.GetNetworkTypeInfo(context);

				jsonheader.put(JSONUtilities.tkn_access.getKey(), info[0]);
				
				// GetNetworkTypeInfo fills info[1] only in the "2G/3G" case. Wi-Fi and unknown
				// access therefore get the unknown token as their subtype.
				if (info[0].equals("2G/3G") == true)
				{
					jsonheader.put(JSONUtilities.tkn_access_subtype.getKey(), info[1]);
				}
				else
				{
					jsonheader.put(JSONUtilities.tkn_access_subtype.getKey(), JSONUtilities.tkn_unknown.getToken());
				}
			} 
	        catch (Exception e)
			{
	        	// Only the access key is set on this path, so the subtype key may be absent.
	        	jsonheader.put(JSONUtilities.tkn_access.getKey(), JSONUtilities.tkn_unknown.getToken());
			}
	        
	        try 
	        {
				String carrier = tm.getNetworkOperatorName();
				jsonheader.put(JSONUtilities.tkn_carrier.getKey(), carrier);
			} 
	        catch (Exception e)
			{
				jsonheader.put(JSONUtilities.tkn_carrier.getKey(), JSONUtilities.tkn_unknown.getToken());
			}
	        
	        
	        // Coordinates are added only when this flag is on. A real fix is written as strings,
	        // while a missing fix writes the number 0.0 for both.
	        if(PublicResource.flag_user_location_open == true)
	        {
	        	Location location = Utilities.GetLocation(context);
	        	if (location != null)
	        	{
	        		jsonheader.put(JSONUtilities.tkn_lat.getKey(), String.valueOf(location.getLatitude()));
	        		jsonheader.put(JSONUtilities.tkn_lng.getKey(), String.valueOf(location.getLongitude()));
	        	}
	        	else
	        	{
	        		jsonheader.put(JSONUtilities.tkn_lat.getKey(), 0.0);
	        		jsonheader.put(JSONUtilities.tkn_lng.getKey(), 0.0);
	        	}
	        }
	        // GetCPUInfo returns null when /proc/cpuinfo cannot be read, and the put then leaves
	        // the cpu key out.
	        String cpu = Utilities.GetCPUInfo();
	        jsonheader.put(JSONUtilities.tkn_cpu.getKey(), cpu);
	     
		} 
		catch (JSONException e)
		{
			// A JSON error discards the partly built header, and nothing is saved.
			return null;
		}
		catch (SecurityException e)
		{
			// Catches a SecurityException thrown outside the inner catch blocks; the header is
			// discarded.
			Utilities.Log_Exception("Failed to get IMEI. Forget to add permission READ_PHONE_STATE", e);
			return null;
		}
		
		
		//将初始化各部分信息的header保存在SharedPreferences中
		Util_SPTools.WriteHeaderFileSP(context, jsonheader);
		
		// By this point the header has already been committed to the preferences. The log line
		// appears only below the test log level.
		Utilities.Log_Info(jsonheader.toString());

		return jsonheader;
	}

	//根据cache文件生成body
	public static JSONObject CreateBodyJsonFormFileCache(Context context)
	{
		
			// Returns the parsed cache contents, or null when the file is missing, empty,
			// unreadable or not a JSON object.
			String filename = Util_FileCache.GetCacheFileName(context);
	
			try 
			{
				FileInputStream raf = context.openFileInput(filename);
				String txt = "";
				try 
				{
					// Reads 16 KB at a time into a growable buffer until read returns -1, so the
					// whole file is held in memory at once.
					byte[] buf = new byte[16*1024];
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					while (true)
					{
						int nbytes = raf.read(buf);
						if (nbytes == -1)
						{
							break;
						}
						baos.write(buf, 0, nbytes);
					}	
					
					// Bytes are decoded with the platform default charset.
					txt = baos.toString();
					if (txt.length() == 0)
					{
						// The stream is closed explicitly here because the finally below covers
						// only the parse step.
						raf.close();
						return null;
					}
					try {
						JSONObject body = new JSONObject(txt);
						return body;
					} 
					catch (JSONException e)
					{
						// A body that fails to parse removes both the saved header and the cache
						// file, so neither the corrupt body nor its header stays stored.
						Util_SPTools.DelHeaderFileSP(context);
						Util_FileCache.DelCacheFile(context);
						//不要上报
						return null;
					}
					finally
					{
						raf.close();
					}
				} 
				catch (IOException e)
				{
					// A read error ends in null, the same as a missing file.
					return null;
				}
			} 
			catch (FileNotFoundException e)
			{				
				
				return null;
			}
	}
}
