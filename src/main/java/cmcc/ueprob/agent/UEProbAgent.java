package cmcc.ueprob.agent;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * [onResume => AgentThread => OnResumeAction(startSession) 
 * 		=> SPConfig] 
 * UIMainThread will not be block none of time
 * cause we use a new thread for first time
 * [onPause() => AgentThread => onPasueAction(Terminate)
 * 		=> SPConfig]
 * UIMainThread will not be block none of time
 * cause we use a new thread for first time
 * [OnError() =>*
 * 		=> AgentThread => OnErrorAction(SendMessage)]
 * 		*
 * 		=> SPConfig]
 * UIMainThread will not be block none of time
 * cause we use a new thread for first time
 * [onEvent() => ActionOnEvent()]
 */
public class UEProbAgent {
	// CURRENT ACTIVITY
	private static String m_class_name;

	private Context m_Context; // for check context in onPause()
	// Resume and pause triggers run one at a time in call order, so a pause is handled before the
	// next page's resume.
	private static final ExecutorService m_TriggerExecutor = Executors.newSingleThreadExecutor();
	private final Handler m_AgentThreadHandler; // used to post messages to the agent thread

	/**
	 * Private so that mstatic_Agent is the only instance. HandlerThread.getLooper() returns null
	 * until the thread has started, so start() at line 50 must stay before the Handler is built.
	 */
	private UEProbAgent() {
		/**
		 * Create TRACE Agent Thread
		 */
		final HandlerThread m_AgentThread = new HandlerThread(
		        "TRACE-Agent");
		m_AgentThread.start();
		Utilities.Log_Info("UEProbAgent constructor: AgentThreadHandler started and looper acquired");

		m_AgentThreadHandler = new Handler(m_AgentThread.getLooper());
	}

	/**
	 * Every Post* method posts through this one instance's handler, so queued messages run one at
	 * a time on the single "TRACE-Agent" thread, in the order they were posted.
	 */
	public static final UEProbAgent mstatic_Agent = new UEProbAgent();

	/**
	 * Returns false only for a null object, or for a "service_api" string that is present but
	 * empty. A missing or mistyped key is swallowed, and the other keys are still read. Each
	 * optional key falls back on its own.
	 */
	public static boolean InitialConfig(JSONObject confJson) {
		if (confJson == null) {
			return false;
		}

		/* Get service api, an empty one makes the configuration invalid */
		try {
			PublicResource.webservice_log_api = confJson
			        .getString("service_api");
			if (PublicResource.webservice_log_api == null
			        || PublicResource.webservice_log_api.length() < 1) {
				return false;
			}
		} catch (JSONException e) {
			// Do nothing. Exception occurred.
		} catch (Exception e) {
			// Do nothing. Exception occurred.
		} finally {
			// The finally also runs after the return false above, so webservice_log_api is never
			// left null whatever happens.
			if (PublicResource.webservice_log_api == null) { // Avoid null
			                                                 // checking at
				                                             // other place
				PublicResource.webservice_log_api = "";
			}

		}

		/* Get SESSION TIMER */
		try {
			PublicResource.new_session_timer = confJson.getLong("session_timer");
		} catch (JSONException e) {
			// Do nothing. Exception occurred.
		} catch (Exception e) {
			// Do nothing. Exception occurred.
		} finally {
			// The session timer is in milliseconds, the same unit as the currentTimeMillis
			// difference in IfTimeOutForNewSession. A missing key keeps the previous value, and
			// anything below 3000 is raised, so 1000 becomes 3000.
			if (PublicResource.new_session_timer < 3000) {
				PublicResource.new_session_timer = 3000;
			}
		}

		/* Get WIFI Proxy addr */
		try {
			PublicResource.wifi_proxy_addr = confJson.getString("proxy_addr");
		} catch (JSONException e) {
			// Fall back to default.
			PublicResource.wifi_proxy_addr = null;
		} catch (Exception e) {
			// Fall back to default.
			PublicResource.wifi_proxy_addr = null;
		}

		/* GET WIFI Proxy Port */
		try {
			PublicResource.wifi_proxy_port = confJson.getInt("proxy_port");
		} catch (JSONException e) {
			// Fall back to default.
			PublicResource.wifi_proxy_port = 0;
		} catch (Exception e) {
			// Fall back to default.
			PublicResource.wifi_proxy_port = 0;
		}
		/* GET TO GET LOCATION INFORMATION */
		try {
			PublicResource.flag_user_location_open = confJson
			        .getBoolean("flag_get_location");
		} catch (JSONException e) {
			// Fall back to default.
			PublicResource.flag_user_location_open = false;
		} catch (Exception e) {
			// Fall back to default.
			PublicResource.flag_user_location_open = false;
		}
		/* GET TO REPORT MARK */
		try {
			// The default 12 lets only terminate messages, plus errors, trigger a send.
			// CheckPolicyPermision maps 10 to any type, 11 to launch and 12 to terminate.
			PublicResource.flag_batch_policy = confJson
			        .getInt("batch_policy");
		} catch (JSONException e) {
			// Fall back to default.
			PublicResource.flag_batch_policy = 12;
		} catch (Exception e) {
			// Fall back to default.
			PublicResource.flag_batch_policy = 12;
		}
		/* HOW TO REPORT MARK */
		try {
			PublicResource.flag_upload_policy = confJson
			        .getInt("upload_policy");
		} catch (JSONException e) {
			// Fall back to default.
			PublicResource.flag_upload_policy = ReportPolicy.ONLY_WIFI;
		} catch (Exception e) {
			// Fall back to default.
			PublicResource.flag_upload_policy = ReportPolicy.ONLY_WIFI;
		}
		return true;
	}

	/**
	 * When user change their login user id, they should use this function pass
	 * their user id to SDK.
	 */
	public static void onUserID(Context context, String user_id) {
		Utilities.Log_Info("UEProbAgent: OnUserID: app_key: "
		        + Utilities.GetAppKey(context)+ "user id:"+user_id+" saved in sp");
		Util_SPTools.SetUserID(context, user_id);
	}

	
	/**
	 * Most of times, our sdk is not the first wave of apps, which are in other
	 * business and have some kind of logic between different pages. So, we
	 * can't make it true that only 1 page own 1 onResume() function. \\ So, our
	 * onResume() function is not the first function to be invoked in onResume()
	 * of current activity.
	 */
	public static void onResume(Context context) {
		String app_key = Utilities.GetAppKey(context);
		// Static and shared by all activities. onPause records the paused context's own class
		// name. The three-argument overload does not set it.
		m_class_name = context.getClass().getName(); // retrive activity's name

		Utilities.Log_Info("UEProbAgent: OnResume: app_key: " + app_key);

		onResume(context, app_key, "reserved");
	}

	public static void onResume(Context context, String appKey, String subchannel) {
		try {
			/* context null check */
			if (context == null) {
				Utilities.Log_Error("unexpected null context. ");
				return;
			}
			/* Check appkey validation */
			if (appKey == null || appKey.length() == 0) {
				Utilities.Log_Error("unexpected empty appkey");
				return;
			}

			/* Fix appkey with restrict length */
			String fixedAppKey = JSONUtilities.GetRestrictLengthString(
			        JSONUtilities.GetSecureStringEmpty(appKey),
			        256);
			// Appkey and subchannel are cut to 256 characters before they leave the caller's
			// thread.
			subchannel = JSONUtilities.GetRestrictLengthString(JSONUtilities.GetSecureStringEmpty(subchannel),
			        256);

			/* Dispatch onStart() event to a new thread, not block UI thread */
			m_TriggerExecutor.execute(new TriggerThread(context, fixedAppKey,
			        subchannel, 1));
			Utilities.Log_Info("UEProbAgent: OnResume: app_key: " + appKey
			        + " TriggerThread started. ");
		} catch (Exception e) {
			Utilities.Log_Error("Exception occurred in UEProb.onResume(). ");
		}
	}

	public static void onPause(Context context) {
		try {
			/* context null check */
			if (context == null) {
				Utilities.Log_Error("unexpected null context");
				return;
			}

			/* Dispatch onPause() event to a new thread, not block UI thread */
			m_TriggerExecutor.execute(new TriggerThread(context, 0));
			Utilities.Log_Info("UEProbAgent: onPause: app_key: "
			        + Utilities.GetAppKey(context) + " TriggerThread started. ");
		} catch (Exception e) {
			Utilities.Log_Error("Exception occurred in UEProb.onRause(). ");
		}
	}

	public static void onError(Context context) {
		try {
			/* Get appkey */
			String appKey = Utilities
			        .GetAppKey(context);
			/* Check appkey validation */
			if (appKey == null || appKey.length() == 0) {
				Utilities.Log_Error("unexpected empty appkey. ");
				return;
			}
			/* context null check */
			if (context == null) {
				Utilities.Log_Error("unexpected null context. ");
				return;
			}

			/* Dispatch onError() event to a new thread, not block UI thread */
			new TriggerThread(context, appKey, 2)
			        .start();
			Utilities.Log_Info("UEProbAgent: onError: app_key: " + appKey
			        + " TriggerThread started. ");
		} catch (Exception e) {
			Utilities.Log_Error("Exception occurred in UEProb.onError(). ");
		}
		// Not reached on the early returns, because those leave the method inside the try.
		Log.i("jia","onError");
	}

	public static void onEvent(Context context, String eventId) {
		onEvent(context, eventId, null, null, 1);

	}

	public static void onEvent(Context context, String eventId, String label,
	        int acc) {
		onEvent(context, eventId, null, label, acc);
	}

	public static void onEvent(Context context, String eventId,
	        String attribute, String label) {
		onEvent(context, eventId, attribute, label, 1);
	}

	/**
	 * @param eventId
	 *            : event id , must be given
	 * @param attribute
	 *            : event attribute, could be null if not given
	 * @param label
	 *            : event label, could be null if not given
	 * @param acc
	 *            : event acc, must be positive
	 */
	public static void onEvent(Context context, String eventId,
	        String attribute, String label, int acc) {
		// Events with acc of zero or less are dropped. Event id is cut to 64 characters, label and
		// attribute to 128. A null attribute or label is sent as an empty string.
		try {
			/* Get appkey */
			String appKey = Utilities.GetAppKey(context);
			/* Check appkey validation */
			if (appKey == null || appKey.length() == 0) {
				Utilities.Log_Error("unexpected empty appkey");
				return;
			}
			/* context null check */
			if (context == null) {
				Utilities.Log_Error("unexpected null context");
				return;
			}
			/* event id check */
			if (eventId == null || eventId.length() == 0) {
				Utilities.Log_Error("event id is null or empty");
				return;
			}
			/* event attribute check */
			if (attribute == null || attribute == "") {
				Utilities.Log_Info("event attribute is null or empty");
				attribute = "";
			}
			/* event label check */
			if (label == null || label == "") {
				Utilities.Log_Info("event label is null or empty");
				label = "";
			}
			/* event acc check */
			if (acc <= 0) {
				Utilities.Log_Error("Illegal value of event acc");
				return;
			}

			/* Fix eventid with restrict length */
			String fixedEventId = JSONUtilities.GetRestrictLengthString(
			        JSONUtilities.GetSecureStringEmpty(eventId),
			        64);

			String fixedLabel = JSONUtilities.GetRestrictLengthString(
			        JSONUtilities.GetSecureStringEmpty(label),
			        128);
			/*
			 * Fix eventAttribute with restrict length
			 */
			attribute = JSONUtilities.GetRestrictLengthString(
			        JSONUtilities.GetSecureStringEmpty(attribute),
			        128);

			/* Dispatch onEvent() event to a new thread, not block UI thread */
			new TriggerThread(context, appKey, fixedEventId, attribute, fixedLabel, acc,
			        3).start();

			// Logs the caller's untruncated event id and label, not the values that were sent.
			Utilities.Log_Info("UEProbAgent: onEvent: app_key: " + appKey
			        + " event_id: " + eventId + "event_label" + label
			        + " TriggerThread started. ");
		} catch (Exception e) {
			Utilities.Log_Error("Exception occurred in UEProb.onEvent(). ");
		}
	}

	/**
	 * Posts a flush message to the agent thread so that cached messages can be
	 * sent. Apps should not submit flush messages frequently.
	 */
	public static void flush(Context context) {
		try {
			/* context null check */
			if (context == null) {
				Utilities.Log_Error("unexpected null context");
			}
			/* Post the flush message to the agent thread */
			mstatic_Agent.UIMainThread_OnFlush(context);
			Utilities.Log_Info("UEProbAgent: flush: app_key: "
			        + Utilities.GetAppKey(context)
			        + " TriggerThread started. ");
		} catch (Exception e) {
			Utilities.Log_Error("Exception occurred in UEProb.flush(). ");
		}
	}
	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// functions called by thread
	// onResume()

	/**
	 * It will be invoked by TriggerThread OnResume(), it mainly update the
	 * Session information.
	 * 
	 * @param context
	 * @param app_key
	 */
	public synchronized void TriggerThread_OnResumeAction(Context context,
	        String app_key, String subchannel) {
		/* Store the current context to check for onPause() call */
		m_Context = context;

		SharedPreferences sp = Util_SPTools
				.GetAppStatement(context);
		if (sp == null)
			return;

		// A new session starts only when the time since the last recorded pause exceeds
		// new_session_timer. Otherwise the stored session continues.
		if (IfTimeOutForNewSession(sp)) {
			Utilities.Log_Info("Start new session: "
					+ ActionOnNewSessionStart(context, app_key, sp));
		} else {
			Utilities.Log_Info("Extend current session: "
					+ ActionOnOldSessionStart(context, sp));
		}
	}

	/**
	 * Read the error log and send it out if it is valid
	 * 
	 * @param context
	 * @param app_key
	 */
	public synchronized void TriggerThread_OnErrorAction(Context context,
	        String app_key) {
		String content = ActionOnError_ReadAndroidAppErrorLog(context);
		// Only non-empty logs of at most 10240 characters are reported. Longer crash logs are
		// discarded entirely, not truncated.
		if (content != "" && content.length() <= 10240) {
			PostErrorMessage2UEProbAgentThread(context, content);
		} else {
			return;
		}
	}

	public synchronized void TriggerThread_OnEventAction(Context context,
	        String app_key, String event_id, String attribute, String label,
	        int acc) {
		SharedPreferences sp = Util_SPTools.GetAppStatement(context);
		if (sp == null)
			return;

		PostEventMessage2UEProbAgentThread(context, sp, event_id, attribute,
		        label, acc);
	}

	public synchronized void TriggerThread_OnPauseAction(Context context) {
		// Compared by reference: a pause from any context other than the one last resumed is
		// ignored, and its time is never added.
		if (m_Context != context) {
			/* Should never get here! */
			Utilities
			        .Log_Error("context changed, onPause() called without "
			                + "context from corresponding onResume()");
			return;
		} else
			m_Context = context;
		
		SharedPreferences sp = Util_SPTools
				.GetAppStatement(context);
		if (sp == null)
			return;
		/*
		 * 1. Get the session start timestamp. If the start timestamp is -1, log
		 * error and return; 2. Update end_millis of session statement; 3. Update
		 * activities duration of session statement if switch is ON; 4. Update
		 * session duration of session statement;
		 */
		long start_millis = sp.getLong(JSONUtilities.tkn_start_millis.getKey(),
		        -1);
		// start_millis is reset to -1 at every pause, so a second pause without a resume in
		// between ends here.
		if (start_millis == -1) {
			/* Should never get here! */
			Utilities.Log_Error("onEndSession called before onStartSession");
			return;
		}

		long end_millis = System.currentTimeMillis();
		// For example, resumed at 100000 and paused at 103000 gives 3000 ms. This is added to the
		// stored session duration and recorded for the activity.
		long activity_duration = end_millis - start_millis;
		long session_duration = sp.getLong(JSONUtilities.tkn_duration.getKey(),
		        0);

		SharedPreferences.Editor editor = sp.edit();
		/* Update activities duration if swtich is set to be true */
		if (PublicResource.flag_activity_duration_track) {
			String old_activities_str = sp.getString(
			        JSONUtilities.tkn_activities.getKey(), "");
			if (!("".equals(old_activities_str))) {
				old_activities_str += ";";
			}
			// Entries look like "[com.a.Main,3000];[com.a.Detail,500]".
			// PostTerminateMessage2UEProbAgentThread splits on ';' and parses each piece as a
			// JSONArray, so both sides must keep this format.
			String new_activities_str = old_activities_str + "["
			        + context.getClass().getName() + "," + activity_duration + "]";
			editor.remove(JSONUtilities.tkn_activities.getKey());
			editor.putString(JSONUtilities.tkn_activities.getKey(), new_activities_str);
		}

		// -1 marks that no activity is currently open.
		editor.putLong(JSONUtilities.tkn_start_millis.getKey(), -1);
		editor.putLong(JSONUtilities.tkn_end_millis.getKey(), end_millis);
		editor.putLong(JSONUtilities.tkn_duration.getKey(), session_duration
		        + activity_duration);
		// commit() writes synchronously. That is acceptable here because this runs on a trigger
		// thread, not the UI thread.
		editor.commit();
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	// functions called by UI main thread
	private synchronized void UIMainThread_OnFlush(Context context) {
		PostFlushJSON2UEProbAngetThread(context);
	}

	// ///////////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * OnStartSession is modified to make this call sync. This call should only
	 * be invoked by TriggerThread. Since the TriggerThread use a sync shared
	 * preference to restore session information.
	 * 
	 * @param sp
	 * @return the new session id
	 */
	private String ActionOnNewSessionStart(Context context, String app_key,
			SharedPreferences sp) {
		/* Step 0: Terminate session */
		PostTerminateMessage2UEProbAgentThread(context, sp);

		/*
		 * Step 1: Update session elements in shared preferences Generate
		 * Session, record start time, reset duration, other data
		 */
		long current_millis = System.currentTimeMillis();

		String session_id = Utilities.GenerateSessionID(app_key, context);

		SharedPreferences.Editor editor = sp.edit();
		editor.putString(JSONUtilities.tkn_appkey.getKey(), app_key);
		editor.putString(JSONUtilities.tkn_session_id.getKey(), session_id);
		editor.putLong(JSONUtilities.tkn_start_millis.getKey(), current_millis);
		// end_millis stays -1 until the next pause, so IfTimeOutForNewSession treats a further
		// resume without a pause as timed out.
		editor.putLong(JSONUtilities.tkn_end_millis.getKey(), -1);
		editor.putLong(JSONUtilities.tkn_duration.getKey(), 0);

		editor.putString(JSONUtilities.tkn_activities.getKey(), "");
		editor.commit();

		/*
		 * Step2: Send launch message This code block will send a update message
		 * in TRACE Agent Thread
		 */
		PostLaunchJSON2UEProbAngetThread(context, sp);
		return session_id;
	}

	/**
	 * Duration and activities are kept, so the continued session accumulates them. Only the start
	 * time is reset, and the next pause measures from now. Returns null if no session id is
	 * stored.
	 */
	private String ActionOnOldSessionStart(Context context,
	        SharedPreferences sp) {
		/* Step 1: Update session.start_millis to restart */

		Long current_millis = System.currentTimeMillis();
		SharedPreferences.Editor editor = sp.edit();
		editor.putLong(JSONUtilities.tkn_start_millis.getKey(), current_millis);
		editor.putLong(JSONUtilities.tkn_end_millis.getKey(), -1);
		editor.commit();

		/* Return current session id */
		return sp.getString(JSONUtilities.tkn_session_id.getKey(), null);
	}

	/**
	 * Returns "" unless the dump has at least one line containing "exception" (any case) and at
	 * least one line containing the package name. Any exception also yields "".
	 */
	private static String ActionOnError_ReadAndroidAppErrorLog(Context context) {
		String log_content = "";

		try {
			String packageName = context.getPackageName();

			Process process;
			BufferedReader bufferedReader;
			String line = "";
			String all_lines = "";
			/* build the adb command */

			/*
			 * adb logcat -d -v raw -s AndroidRuntime:E -p packageName
			 */
			final ArrayList<String> commandLine = new ArrayList<String>();

			commandLine.add("logcat");
			// "-d" makes logcat dump and exit, so readLine() reaches null instead of blocking
			// forever.
			commandLine.add("-d");
			commandLine.add("-v");
			commandLine.add("raw");
			commandLine.add("-s");
			commandLine.add("AndroidRuntime:E");
			commandLine.add("-p");
			commandLine.add(packageName);

			
			process = Runtime.getRuntime().exec(
			        commandLine.toArray(new String[commandLine.size()]));
			
			bufferedReader = new BufferedReader(new InputStreamReader(
					process.getInputStream()), 1024);

			/* store all lines of log */

			line = bufferedReader.readLine();
			boolean is_exception = false;
			boolean is_contain_packageName = false;
			while (line != null) {
				// Lines with "thread attach failed" are left out of the reported text but are
				// still checked for both keywords.
				if (line.indexOf("thread attach failed") < 0)
					all_lines = all_lines + line + '\n';

				if (is_exception == false) {
					/* Look for the "exception" keyword in any line */
					if (line.toLowerCase().indexOf("exception") >= 0) {
						is_exception = true;
					}
				}

				if (is_contain_packageName == false){
					if (line.indexOf(packageName) >= 0){
						is_contain_packageName = true;
					}
				}
				
				line = bufferedReader.readLine();
			}
			bufferedReader.close();
			process.destroy();

			if (all_lines.length() > 0 && is_exception && is_contain_packageName) {
				log_content = all_lines;
			}

			/* clear log */
			try {
				// Clears the log even when nothing matched, so an earlier crash is not reported
				// again on a later onError.
				Process clear_process = Runtime.getRuntime().exec("logcat -c");
				clear_process.waitFor();
				clear_process.destroy();
			} catch (Exception e) {
				Utilities.Log_Error("Failed to clear log");
			}
		} catch (Exception e) {
			Utilities.Log_Error("Failed to catch error log");
		}
		return log_content;
	}

	/**
	 * Post a launch message of the current session to the agent thread.
	 */
	private void PostLaunchJSON2UEProbAngetThread(Context context,
	        SharedPreferences sp) {
		/*
		 * 1. If session_id is null, log error and return; 2. Get local current
		 * Time
		 */
		String session_id = sp.getString(JSONUtilities.tkn_session_id.getKey(), null);
		// Launch and terminate messages are dropped without a session id. Event messages are sent
		// with an empty one instead.
		if (session_id == null) {
			Utilities.Log_Error("Missing session_id, ignore message");
			return;
		}

		String local_time = Utilities.GetTimeString(Calendar.getInstance()
		        .getTime());

		// Construct the JSON object
		// {"type":"launch","session_id":"xxx","time":"..."}
		JSONObject tmp_report_json = new JSONObject();
		try {
			tmp_report_json
			        .put(JSONUtilities.tkn_type.getKey(), JSONUtilities.tkn_launch.getKey());
			tmp_report_json.put(JSONUtilities.tkn_session_id.getKey(), session_id);
			tmp_report_json.put(JSONUtilities.tkn_time.getKey(), local_time);

		} catch (JSONException e) {
			return;
		}

		m_AgentThreadHandler.post(new AgentThreadRunnable(this, context,
		        tmp_report_json));
	}

	/**
	 * Post a terminate message of the stored session to the agent thread.
	 */
	private void PostTerminateMessage2UEProbAgentThread(Context context,
	        SharedPreferences sp) {
		/*
		 * 1. If session_id is null, log error and return; 2. Get local current
		 * Time
		 */
		String session_id = sp.getString(JSONUtilities.tkn_session_id.getKey(), null);
		if (session_id == null) {
			Utilities.Log_Error("Missing session_id, ignore message");
			return;
		}

		Long duration = sp.getLong(JSONUtilities.tkn_duration.getKey(), -1);
		// A missing (-1) or non-positive duration is sent as "0". The value is sent as a string,
		// not a number.
		if (duration <= 0) {
			duration = (long) 0;
		}

		String local_time = Utilities.GetTimeString(Calendar.getInstance()
		        .getTime());

		// Construct the JSON object
		// {"type":"terminate","session_id":"xxx","time":"...","duration":"2000000",
		// activities: [["com.logo.activity",2000],
		// ["com.options_dialog.activity",50]]}
		JSONObject tmp_report_json = new JSONObject();
		try {
			tmp_report_json.put(JSONUtilities.tkn_type.getKey(),
			        JSONUtilities.tkn_terminate.getKey());
			tmp_report_json.put(JSONUtilities.tkn_session_id.getKey(), session_id);
			tmp_report_json.put(JSONUtilities.tkn_time.getKey(), local_time);
			tmp_report_json.put(JSONUtilities.tkn_duration.getKey(),
			        String.valueOf(duration));

			if (PublicResource.flag_activity_duration_track) {
				String activities_str = sp.getString(
				        JSONUtilities.tkn_activities.getKey(), "");
				if (!("".equals(activities_str))) {
					String[] activities_str_array = activities_str.split(";");
					JSONArray activities_json_array = new JSONArray();
					for (int i = 0; i < activities_str_array.length; i++) {
						String tmp_str = activities_str_array[i];
						// A piece that does not parse as a JSON array throws. The JSONException
						// below then drops the whole terminate message.
						JSONArray activity = new JSONArray(tmp_str);
						activities_json_array.put(activity);
					}
					tmp_report_json.put(JSONUtilities.tkn_activities.getKey(),
					        activities_json_array);
				}
			}
		} catch (JSONException e) {
			return;
		}

		m_AgentThreadHandler.post(new AgentThreadRunnable(this, context,
		        tmp_report_json));
	}

	/**
	 * Post an error message with the given log content to the agent thread.
	 * 
	 * @param content
	 */
	private void PostErrorMessage2UEProbAgentThread(Context context,
	        String content) {
		String local_time = Utilities.GetTimeString(Calendar.getInstance()
		        .getTime());
		// Construct the JSON object
		JSONObject tmp_report_json = new JSONObject();
		try {
			tmp_report_json.put(JSONUtilities.tkn_type.getKey(), JSONUtilities.tkn_error.getKey());
			tmp_report_json.put(JSONUtilities.tkn_context.getKey(), content);
			tmp_report_json.put(JSONUtilities.tkn_time.getKey(), local_time);

		} catch (JSONException e) {
			return;
		}
		m_AgentThreadHandler.post(new AgentThreadRunnable(this, context,
		        tmp_report_json));
	}

	/**
	 * Post flush message to UEproadAgentThread. {"type": "flush"}
	 */
	private void PostFlushJSON2UEProbAngetThread(Context context) {

		JSONObject tmp_report_json = new JSONObject();
		try {
			tmp_report_json.put(JSONUtilities.tkn_type.getKey(), JSONUtilities.tkn_flush.getKey());
		} catch (JSONException e) {
			return;
		}

		m_AgentThreadHandler.post(new AgentThreadRunnable(this, context,
		        tmp_report_json));
	}

	/**
	 * Post onEvent message to UEProbAgentThread to send to server.
	 * 
	 * @param event_id
	 * @param attribute
	 * @param label
	 * @param acc
	 */
	private void PostEventMessage2UEProbAgentThread(Context context,
	        SharedPreferences sp, String event_id, String attribute,
	        String label, int acc) {
		/*
		 * 1. Get session id, empty if missing; 2. Get local current Time
		 */
		String session_id = sp.getString(JSONUtilities.tkn_session_id.getKey(), "");

		String local_time = Utilities.GetTimeString(Calendar.getInstance()
		        .getTime());

		// {"type":"event","session_id":"xxx","time":"...","event_id": "e1",
		// "attribute":"...", "label":"hehe","acc":1000}
		JSONObject tmp_report_json = new JSONObject();
		try {
			tmp_report_json.put(JSONUtilities.tkn_type.getKey(), JSONUtilities.tkn_event.getKey());
			tmp_report_json.put(JSONUtilities.tkn_session_id.getKey(), session_id);
			tmp_report_json.put(JSONUtilities.tkn_time.getKey(), local_time);
			tmp_report_json.put(JSONUtilities.tkn_event_id.getKey(), event_id);
			tmp_report_json.put(JSONUtilities.tkn_attribute.getKey(), attribute);
			tmp_report_json.put(JSONUtilities.tkn_label.getKey(), label);
			tmp_report_json.put(JSONUtilities.tkn_acc.getKey(), acc);

		} catch (JSONException e) {
			return;
		}

		m_AgentThreadHandler.post(new AgentThreadRunnable(this, context,
		        tmp_report_json));
	}

	/**
	 * Merges the message into the cached body and sends it or writes it back
	 * to the file cache depending on the policies.
	 */
	public void UEProbAgentThread_CheckCommandAndWriteFileCache(
	        Context context, JSONObject message) {
		// Merges the message into the file-cached body under its type key, giving for example
		// {"launch":[...],"event":[...]}. It then sends header and body together, or writes the
		// body back.
		Utilities.Log_Info("UEProbAgentThread_CheckCommandAndWriteFileCache start");
		JSONObject report_json = new JSONObject();
		JSONObject header = Util_JsonTools.CreateHeaderJson(context);
		JSONObject body = Util_JsonTools.CreateBodyJsonFormFileCache(context);
		if (header == null) {
			Utilities.Log_Error("Fail to construct message header");
			return;
		}
		/*
		 * JSON MERGE ## BEGIN: If there is no record in local cache, use
		 * this message then push to server
		 * 
		 * If there is local record, merge this message to it and check send
		 * feature
		 */
		String type;
		try {
			type = message.getString(JSONUtilities.tkn_type.getKey());
			/* Process null and illegal of input json interface type */
			if (type == null) {
				throw new JSONException("Null Json Interface Type");
			} else if (type == JSONUtilities.tkn_flush.getKey()) {
				/* flush carries no message to merge */
			} else {
				// The type key is removed from the message itself, because the body's key already
				// carries it.
				message.remove(JSONUtilities.tkn_type.getKey());
				/*
				 * Merge launch, terminate, error and event message 
				 * body json = {launch:[ ... ], terminate:[ ... ], ...}
				 */
				if (body != null) {
					if (body.isNull(type)) {
						JSONArray temp_message_array = new JSONArray();
						temp_message_array.put(message);
						body.put(type, temp_message_array);
					} else {
						JSONArray exist_message_array = body
						        .getJSONArray(type);
						exist_message_array.put(message);
					}

				} else {
					body = new JSONObject();
					JSONArray temp_message_array = new JSONArray();
					temp_message_array.put(message);
					body.put(type, temp_message_array);
				}
			}

			/* Process null condition */
			if (body == null) {
				Utilities.Log_Error("No cache message to cache");
				throw new JSONException("Null Json Body");
			} else if (body.toString().length() > 524288) {
				Utilities.Log_Error("Local cache is out of size");
				throw new JSONException("Local cache out of size");
			}

			report_json.put(JSONUtilities.tkn_header.getKey(), header);
			report_json.put(JSONUtilities.tkn_body.getKey(), body);

			/* JSON MERGE ## END */
		} catch (JSONException e) {
			/**
			 * It is very likely that the file cache is corrupted. Clear header
			 * from shared preference and delete file cache
			 */
			Utilities.Log_Error("Fail to update cached json." );
			// Any failure in the merge deletes the stored header and the cache file, so every
			// cached message is lost.
			Util_SPTools.DelHeaderFileSP(context);
			Util_FileCache.DelCacheFile(context);
			return;
		}

		/* send and clear cache if condition OK. */
		if (CheckPolicyPermision(type, context) == true) {
			Utilities.Log_Info("CheckPolicyPermision success");
			/* Post message */
			String resp = Util_Http.SendAndRcvHTTP(context, report_json,
			        PublicResource.webservice_log_api);
			// Any non-null response counts as delivered. The response content is not checked.
			if (resp != null) {
				Utilities.Log_Info("send message succeed, clear cache");
				/* Post OK, clear the file cache and header */
				if (PublicResource.flag_upload_policy == ReportPolicy.ONLY_DAILY) {
					// Records the upload so that the ONLY_DAILY check in CheckPolicyPermision can
					// see it.
					Util_SPTools.SetUpdateStatus(context, "true");
				}
				Util_SPTools.DelHeaderFileSP(context);
				Util_FileCache.DelCacheFile(context);
			} else {
				/*
				 * Form a new cache file. ### There is an risk that the server
				 * receive + duplicate message cache. In some extreme
				 * situations, but we just leave it here.
				 */
				Utilities.Log_Info("send message failed, write back to cache");
				/* write to file */
				Util_FileCache.Write2CacheFile(context, body);
			}

		} else {
			Utilities.Log_Info("NOT the time to send message, write back to cache");
			Util_FileCache.Write2CacheFile(context, body);
		}
	}

	/**
	 * From all command rules, we will define a bool value to determine whether
	 * the message to be sent or not.
	 * 
	 * @param type
	 *            : json interface type, "launch","terminate","error", "flush"
	 * @param context
	 *            : context for network permission and network status checking
	 * @return true if the message could be push to server immediately.
	 *         otherwise, return false
	 */
	private static boolean CheckPolicyPermision(String type, Context context) {
		Utilities.Log_Info("CheckPolicyPermision start");
		/**
		 * Run some policy generic check, include NetworkAvaiable check if it is
		 * possible.
		 */
		if (context.getPackageManager().checkPermission(
		        "android.permission.ACCESS_NETWORK_STATE",
		        context.getPackageName()) == PackageManager.PERMISSION_GRANTED
                && false == Utilities.CheckIfNetworkConnected(context)) {
			Utilities.Log_Info("CheckPolicyPermision false 0");
			return false;
		}

		Utilities.Log_Info("CheckPolicyPermision at PublicResource.flag_upload_policy: " +PublicResource.flag_upload_policy);
		Utilities.Log_Info("CheckPolicyPermision at PublicResource.flag_batch_policy: " +PublicResource.flag_batch_policy);
		/** 
		 * acorrding to Upload Policy, check if the
		 * condition permits send the message.
		 */
		boolean check_upload_policy = false;
		if (PublicResource.flag_upload_policy == ReportPolicy.ONLY_FLUSH) {
			Utilities.Log_Info("CheckPolicyPermision for ReportPolicy.ONLY_FLUSH");
			check_upload_policy = type
			        .equalsIgnoreCase(JSONUtilities.tkn_flush.getKey());
			Utilities.Log_Info("CheckPolicyPermision for ReportPolicy.ONLY_FLUSH: " + check_upload_policy);
		} else if (PublicResource.flag_upload_policy == ReportPolicy.ONLY_DAILY) {
			Utilities.Log_Info("CheckPolicyPermision for ReportPolicy.ONLY_DAILY");
			// Under ONLY_DAILY only a launch message can send, and only while today's status is
			// not "true".
			if (Util_SPTools.GetUpdateStatus(context).getString(
			        Utilities.GetDateFormatStr(), "false").equals("true")
			        || !type.equals(JSONUtilities.tkn_launch.getKey())) {
				check_upload_policy = false;
			} else {
				check_upload_policy = true;
			}
			Utilities.Log_Info("CheckPolicyPermision for ReportPolicy.ONLY_DAILY: " + check_upload_policy);
		} else if (PublicResource.flag_upload_policy == ReportPolicy.ONLY_WIFI) {
			Utilities.Log_Info("CheckPolicyPermision for ReportPolicy.ONLY_WIFI");
			// Wi-Fi is recognised only by the first element of GetNetworkTypeInfo equalling
			// "Wi-Fi".
			check_upload_policy = Utilities.GetNetworkTypeInfo(context)[0]
			        .equals("Wi-Fi");
			Utilities.Log_Info("CheckPolicyPermision for ReportPolicy.ONLY_WIFI: " + check_upload_policy);
		} else if (PublicResource.flag_upload_policy == ReportPolicy.ANYTIME) {
			Utilities.Log_Info("CheckPolicyPermision for ReportPolicy.ANYTIME: true");
			check_upload_policy = true;
		}

		/**
		 * Step3: according to batch policy, check if condition permits
		 */
		if (check_upload_policy) {
			if (type == JSONUtilities.tkn_error.getKey()
			        || type.equalsIgnoreCase(JSONUtilities.tkn_flush.getKey())) {
				return true;
			} else if (PublicResource.flag_batch_policy == 11
			        && type == JSONUtilities.tkn_launch.getKey()) {
				return true;
			} else if (PublicResource.flag_batch_policy == 12
			        && type == JSONUtilities.tkn_terminate.getKey()) {
				return true;
			} else if (PublicResource.flag_batch_policy == 10) {
				return true;
			} else {
				Utilities.Log_Info("CheckPolicyPermision false 2");
				return false;
			}
		} else {
			Utilities.Log_Info("CheckPolicyPermision false 3");
			return false;
		}
	}

	// ////////////////////////////////////////////////////////////////////////////////////////////
	// private functions
	// ////////////////////////////////////////////////////////////////////////////////////////////
	/**
	 * Check if the time since the last end_millis exceeds the session timer,
	 * which means a new session should be started.
	 * 
	 * @param sp
	 *            : SharedPreferences
	 * @return true if a new session should be started
	 */
	private boolean IfTimeOutForNewSession(SharedPreferences sp) {
		/* Step 0: Check if timeout ? */
		long last_millis = sp.getLong(JSONUtilities.tkn_end_millis.getKey(), -1);
		long current_millis = System.currentTimeMillis();

		// end_millis is -1 on first run and while an activity is resumed but not yet paused, so
		// the difference is about the current epoch time and a new session starts. With a 30000 ms
		// timer, a pause at 100000 and a resume at 125000 (25000 ms) extend the session. A resume
		// at 131000 starts a new one.
		boolean res = ((current_millis - last_millis) > PublicResource.new_session_timer) ? true
		        : false;
		return res;
	}

}
