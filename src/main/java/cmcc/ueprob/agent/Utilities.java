/*
 * Static helpers the agent uses to probe the device and its environment: permission checks, CPU
 * name, network type and proxy settings, manifest meta-data, identifiers, hashing, timestamps and
 * leveled logging. Most lookups catch their own exceptions and return null, "Unknown"/"unknown" or
 * a default, so callers can fall back to placeholder values. Logging is gated by comparing
 * PublicResource.LOG_LEVEL with the three level constants. GenerateSessionID combines a timestamp,
 * the Wi-Fi MAC (or the IMSI, or a random id) and the app key.
 */
package cmcc.ueprob.agent;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class Utilities
{
	/**
	 * Lower values are more verbose. Below TEST enables error and info logs, up to and including
	 * TEST enables warnings, and below RELEASE enables exception traces.
	 */
	public static final int LOG_LEVEL_DEBUG = 101;
	public static final int LOG_LEVEL_TEST = 102;
	public static final int LOG_LEVEL_RELEASE = 103;
	
	
	public static boolean CheckPermision(Context context, String pmns)
	{
		PackageManager pm = context.getPackageManager();
		String pkgname = context.getPackageName();
		
		int ret = pm.checkPermission(pmns, pkgname);
		// Checks the grant for this package through PackageManager.checkPermission.
		return ret == pm.PERMISSION_GRANTED;
	}
	
	/**
	 * Returns the trimmed text after the first colon on the first line of /proc/cpuinfo, for
	 * example "Processor : ARMv7 rev 2" gives "ARMv7 rev 2". Returns null when the file cannot be
	 * opened or read.
	 */
	public static String GetCPUInfo()
	{
		String cpuInfo;
		
		try
	    {
			FileReader localFileReader = new FileReader("/proc/cpuinfo");
			
			if (localFileReader != null)
			{
				try
				{
					BufferedReader localBufferedReader = new BufferedReader(localFileReader, 1024);
	                cpuInfo = localBufferedReader.readLine();
	                localBufferedReader.close();
	                localFileReader.close();
				}
				catch (IOException e)
				{
					Utilities.Log_Exception("Could not read from file /proc/cpuinfo", e);
					cpuInfo = null;
				}
			}
			else
			{
				cpuInfo = null;
			}
			
	    }
		catch (FileNotFoundException localFileNotFoundException)
	    {
	    	Utilities.Log_Exception("Could not open file /proc/cpuinfo", localFileNotFoundException);
	    	cpuInfo = null;
	    } 
	    
		if (cpuInfo != null)
		{
			int pos = cpuInfo.indexOf(':');
			// If the line has no colon, indexOf gives -1 and substring(0) keeps the whole line.
			cpuInfo = cpuInfo.substring(pos + 1);
		}
		
	    return cpuInfo != null ? cpuInfo.trim() : null;
	}
	
    /**
     * Picks a proxy port for the active connection. Every branch yields 80 except a Wi-Fi network
     * whose SSID equals "test_ssid_01" ignoring case, which yields 8080.
     */
    public static int GetNetworkProxyPort(Context context)
    {
        ConnectivityManager mConnMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnMgr.getActiveNetworkInfo(); 
        
        if (info == null)
        {
        	return 80;
        }

        if(info.getType() == ConnectivityManager.TYPE_WIFI)
        {
        	// WLAN 
        	WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
        	WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        	String name = wifiInfo.getSSID();

        	if (name.equalsIgnoreCase("test_ssid_01") == true)
        	{
        		return 8080;
        	}
        	else
        	{
        		return 80;
        	} 
        }
        else
        {
        	// The extra info is compared case-sensitively with the listed names. Missing or
        	// unlisted names fall through to 80 at the end.
        	String type = info.getExtraInfo() != null ? info.getExtraInfo() : "";
        	Utilities.Log_Info("net type:" + type);
        	
        	if (type.equals("cmnet") == true)
        	{
        		// null...
        		return 80;
        	}
        	else if (type.equals("cmwap") == true)
        	{
            	// GPRS result china mobile... (10.0.0.172, port 80)
        		return 80;
        	} 
        	else if (type.equals("3gwap") == true)
        	{
        		//  3G network china mobile... (10.0.0.172, port 80)
        		return 80;
        	} 
        	else if (type.equals("3gnet") == true)
        	{
        		// 3G network china mobile... (null, port null)
        		return 80;
        	}
        	else if (type.equals("uninet") == true)
        	{
        		//  china unicom... (null, port null)
        		return 80;
        	}
        	else if (type.equals("uniwap") == true)
        	{
        		//  china unicom... (null, port null)
        		return 80;
        	}
        	else if (type.equals("ctwap") == true)
        	{	    	    
        	   //  china telecom... (10.0.0.200, port 80)
        		return 80;
        	}
        }
 
        return 80;
    }
    	
    /**
     * Returns true if either network is connected, checking mobile first, and false when the
     * connectivity service is absent.
     */
    public static boolean CheckIfNetworkConnected(Context context)
    {
        ConnectivityManager ConnectivityMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        
        if (ConnectivityMgr == null)
        {
        	return false;
        }
       
        //Check Mobile network
        NetworkInfo MobileInfo = ConnectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
    	if (MobileInfo != null && MobileInfo.getState() == NetworkInfo.State.CONNECTED)
    	{
    		 return true;
    	}
 
        //Check Wifi network
        NetworkInfo WifiInfo = ConnectivityMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		if (WifiInfo.getState() == NetworkInfo.State.CONNECTED)
	    {
			return true;
	    }

        return false;
    }
    
    public static String GetDateFormatStr()
    {
    	Date date = Calendar.getInstance().getTime(); 
    	
    	// Formats the local date only, as a four-digit year, month and day.
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	
    	return simpleDateFormat.format(date);
    }
    
    public static String GetTimeString(Date time)
    {    	
    	// Produces a 17-digit timestamp down to milliseconds, which GenerateSessionID uses as its
    	// prefix.
    	SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
    	
    	return simpleDateFormat.format(time);
    }
    
    
    /**
     * Reads "prob_appkey" from the application meta-data and trims it. A missing key gives null,
     * and a missing meta-data bundle throws inside the try, which also ends in null.
     */
    public static String GetAppKey(Context context)
    {
    	String appKey = null;
    	
        try 
        {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null) 
			{
			    appKey = appInfo.metaData.getString("prob_appkey");
			    if (appKey == null) 
			    {
			    	appKey = null;
			    	Utilities.Log_Info("Could not read prob_appkey meta-data from AndroidManifest.xml.");
			    }
			}
        }
        catch (Exception e)
        {
        	appKey = null;
        	Utilities.Log_Exception("Could not read prob_appkey meta-data from AndroidManifest.xml.", e);
        }
        
        return appKey != null ? appKey.trim() : null;
    }
    
    public static String GenerateSessionID(String appKey, Context context)
    {
    	String sessionID;

    	Date date = Calendar.getInstance().getTime();
    	String time = Utilities.GetTimeString(date);
    	
    	String MacAddr = Utilities.GetWifiMACAddress(context);
    	if (MacAddr == null)
    	{
    		try 
    		{
    			TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        		
           	    if (tm != null && 
           	    		Utilities.CheckPermision(context, "android.permission.READ_PHONE_STATE"))
           	    {
           	        String imsi = tm.getSubscriberId();
        			if (imsi != null)
        			{
        				MacAddr = imsi;
        			}
           	    }
           	    if (MacAddr == null)
           	    {
           	        // Throwing here sends a missing or unreadable IMSI through the same catch, so
           	        // it also gets a random id.
           	        throw new IllegalStateException("imsi unavailable");
           	    }
			}
    		catch (Exception e) 
    		{
    			Utilities.Log_Exception("Can NOT get imsi for session id", e);
    			// rand lies in [0, 100001). For example, 4321.987654321 becomes
    			// "RID4321.987654321", which is cut to the 16 characters "RID4321.98765432".
    			double rand = Math.random() + (Math.random() * 100000);
    			MacAddr = "RID" + String.valueOf(rand);
    			
    			if (MacAddr.length() > 16)
    			{
    				MacAddr = MacAddr.substring(0, 16);
    			}
			}
    	}

    	// The id is time_ID_APPKEY with the last two parts uppercased, then capped at 128
    	// characters. appKey must not be null.
    	sessionID = time + "_" + MacAddr.toUpperCase() + "_" + appKey.toUpperCase();
    	
    	if (sessionID.length() > 128)
    	{
    		sessionID = sessionID.substring(0, 128);
    	}
    	
    	return sessionID;
    }
	
    /**
     * Reads "prob_app_channel" with get().toString(), so non-string meta-data values work too. Any
     * failure, including a missing key, gives "unknown".
     */
    public static String GetDeliverChannel(Context context) 
    {
    	String channel = null;
    	try 
    	{
    		ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (appInfo != null && appInfo.metaData != null )
			{
				channel = appInfo.metaData.get("prob_app_channel").toString();
				if (channel == null)
				{
					Utilities.Log_Error("Could not read prob_app_channel meta-data from AndroidManifest.xml.");
				}
			}
		} 
    	catch (Exception e) 
		{
    		channel = null;
			Utilities.Log_Exception("Could not read prob_app_channel meta-data from AndroidManifest.xml.", e);
		}
    	
    	if (channel == null)
		{
			channel = "unknown";
		}

		return channel;
	}
    
	public static String[] GetNetworkTypeInfo(Context context) 
	{
		// Returns {access, subtype}, both "Unknown" by default. Wi-Fi takes priority over mobile,
		// and only the mobile case sets a subtype.
		String info[] = new String[]{"Unknown", "Unknown"};

        PackageManager pm = context.getPackageManager();
        String pkgname = context.getPackageName();
        
        int ret = pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", pkgname);
		// Without ACCESS_NETWORK_STATE, the defaults are returned before any connectivity query.
		if (ret != pm.PERMISSION_GRANTED)
		{
			return info;
		}	         

        ConnectivityManager mConnMgr = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (mConnMgr == null)
        {
        	info[0] = "Unknown";
        	return info;
        }
       
        //Check Wifi network
        NetworkInfo WifiInfo= mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
    	if (WifiInfo.getState() == NetworkInfo.State.CONNECTED)
        {
        	info[0] = "Wi-Fi";
        	return info;
        }

        //Check Mobile network
        NetworkInfo MobileInfo = mConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        
		if (MobileInfo != null && MobileInfo.getState() == NetworkInfo.State.CONNECTED)
	    {
			info[0] = "2G/3G";
			info[1] = MobileInfo.getSubtypeName();
	    }
		
		return info;
	}
	


	
	public static Location GetLocation(Context context) 
    {
		// Creates a new UserLocation on every call.
		UserLocation useloc = new UserLocation(context);
        return useloc.GetLocation();
    }

	/**
	 * Returns null when the Wi-Fi lookup throws.
	 */
	public static String GetWifiMACAddress(Context context) 
    {
    	String strMacAddr = null;
    	
    	try {
        	// get wifi manager
            WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            // get wifi info
    		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
    		// get mac address
    		strMacAddr = wifiInfo.getMacAddress();
		} catch (Exception e) {
			Utilities.Log_Exception("Could not read MAC, forget to include ACCESS_WIFI_STATE permission?", e);
		}
    	
    	return strMacAddr;
    }
	

	/**
	 * Returns the lowercase hex MD5 of the string's platform-default bytes: 32 characters, or ""
	 * when MD5 is unavailable.
	 */
	public static String GetMD5Hash(String string)
	{
	    MessageDigest   md5;
	    
        try 
        {
            md5 = MessageDigest.getInstance("MD5");
            md5.update(string.getBytes());
            byte byteData[] = md5.digest();
             
            StringBuffer hexString = new StringBuffer("");
            
            for (int i=0; i<byteData.length; i++) 
            {
                int data = byteData[i];
                if( data < 0 ) {
                    // Maps a signed byte to 0..255, so -1 becomes 255 and then "ff".
                    data = 256 + data; 
                }
                if( data < 16 ) {
                    // Pads values below 16 so each byte takes two digits, for example 10 gives
                    // "0a".
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(data));
            }
            return hexString.toString();
        } 
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return "";
        }       
	}
	
	/**
	 * Picks a proxy host for the active connection. It returns null with no network, on any Wi-Fi
	 * network, and for every APN except the three that map to fixed addresses.
	 */
	public static String GetNetworkProxyAddr(Context context)
	{
        ConnectivityManager mConnectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = mConnectivityManager.getActiveNetworkInfo(); 

        if (info == null)
        {
        	return null;
        }
        
        if(info.getType() == ConnectivityManager.TYPE_WIFI)
        {
        	// WLAN 


        	WifiManager wifiMgr = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
            
        	WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        	String name = wifiInfo.getSSID();

        	if (name.equalsIgnoreCase("test_ssid_01") == true)
        	{
        		return null;
        	}
        	else
        	{
        		return null;
        	} 	      
        }
        else
        {
        	String type = info.getExtraInfo() != null ? info.getExtraInfo() : "";
        	Utilities.Log_Info("net type:" + type);
        	
        	if (type.equals("cmnet") == true)
        	{
        		// null...
        		return null;
        	}
        	else if (type.equals("cmwap") == true)
        	{
            	// GPRS result china mobile... (10.0.0.172, port 80)
        		return "10.0.0.172";
        	} 
        	else if (type.equals("3gwap") == true)
        	{
        		//  3G network china mobile... (10.0.0.172, port 80)
        		return "10.0.0.172";
        	} 
        	else if (type.equals("3gnet") == true)
        	{
        		// 3G network china mobile... (null, port null)
        		return null;
        	}
        	else if (type.equals("uninet") == true)
        	{
        		//  china unicom... (null, port null)
        		return null;
        	}
        	else if (type.equals("uniwap") == true)
        	{
        		//  china unicom... (null, port null)
        		return null;
        	}
        	else if (type.equals("ctwap") == true)
        	{	    	    
        	   //  china telecom... (10.0.0.200, port 80)
        		return "10.0.0.200";
        	}
            //Ext Network ...
            return null;
        }
        
	}
	
	public static void Log_Exception(String msg, Throwable e)
    {
    	// Exception traces appear at the debug and test levels and are suppressed only at release.
    	if (PublicResource.LOG_LEVEL < Utilities.LOG_LEVEL_RELEASE)
    	{
        	Log.e("TRACE-Agent", msg, e);
    	}
    }
	
	public static void Log_Error(String msg)
    {
    	if (PublicResource.LOG_LEVEL < Utilities.LOG_LEVEL_TEST)
    	{
        	Log.e("TRACE-Agent", msg);
    	}
    }
	
	public static void Log_Info(String msg)
    {
    	if (PublicResource.LOG_LEVEL < Utilities.LOG_LEVEL_TEST)
    	{
        	Log.i("TRACE-Agent", msg);
    	}
    }
	
	public static void Log_Warning(String msg)
    {
    	// Unlike error and info, warnings use <= and so are still logged at the test level.
    	if (PublicResource.LOG_LEVEL <= Utilities.LOG_LEVEL_TEST)
    	{
        	Log.w("TRACE-Agent", msg);
    	}
    }
}
