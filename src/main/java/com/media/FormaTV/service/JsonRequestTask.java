/*
 * Runs one HTTP POST in the background and passes the parsed JSON reply, or null on any failure,
 * to a ChannelSelectionCallback on the UI thread. executeWithCookies starts the task with the
 * constructor's URL and an optional cookie store from an earlier request. doInBackground sends
 * those cookies, reads the body and parses it as a JSONObject. It also keeps the client's cookie
 * store so getCookieStore can hand it to the next task. onPreExecute may show a cancelable
 * progress dialog chosen by the request type, and onPostExecute or onCancelled dismisses it.
 */
package com.media.FormaTV.service;

import android.app.ProgressDialog;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.media.FormaTV.R;
import com.media.FormaTV.Logger;
import com.media.FormaTV.LoadStatus;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.CookieStore;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonRequestTask extends AsyncTask<String, Void, JSONObject> {
	/**
	 * Receives the result and supplies the Context for the dialog. It must be non-null, since
	 * onPreExecute and onPostExecute call it without a check.
	 */
	private ChannelSelectionCallback listener = null;
	/**
	 * Its ordinal selects the dialog case in onPreExecute, so it must be non-null before the task
	 * starts.
	 */
	private LoadStatus requestType = null;
	/**
	 * Set by executeWithCookies. If it is null when a reply entity arrives, doInBackground stores
	 * the client's own cookie store here.
	 */
	private CookieStore cookieStore = null;
	private String url = "";
	private ProgressDialog progressDialog = null;
	
	/**
	 * Built once at class load by passing each literal through stringToChars and decrypt. Used as
	 * dialog text when no Context is available, and index 0 is also sent as the User-Agent header.
	 */
	private static final String[] fallbackMessages =
		{
			decrypt(stringToChars("")), decrypt(stringToChars("")),
			decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")),
			decrypt(stringToChars("")), decrypt(stringToChars("")),
			decrypt(stringToChars("")), decrypt(stringToChars("")), decrypt(stringToChars("")),
			decrypt(stringToChars("")), decrypt(stringToChars("")),
			decrypt(stringToChars("")), decrypt(stringToChars(""))
		};
	
	public JsonRequestTask(ChannelSelectionCallback callback, LoadStatus type,String url) {
		this.url = url;
		this.listener = callback;
		this.requestType = type;
		
		// The dialog is created only in onPreExecute.
		progressDialog = null;
	}
	
	/**
	 * Returns the stream's lines, each ending in "\n", or "" for a null stream or an I/O error. It
	 * reads to the end only while Channel.counter is 0, and with any other value it stops after
	 * the first line. For example, a body "a\nb" with counter 0 gives "a\nb\n". The stream is
	 * closed here only when its end is reached.
	 */
	private String readStream(InputStream inputStream) {
		String res = "";
		
		if(inputStream == null) return res;
		try {
			BufferedReader br = new BufferedReader(new InputStreamReader(inputStream));
			StringBuilder sv = new StringBuilder();
			String l;
			
			while(true) {
				l = br.readLine();
				if(l == null) {
					inputStream.close();
					break;
				}
				sv.append(l + "\n");
				if(com.media.FormaTV.service.Channel.counter == 0) {
					continue;
				}
				break;
			}
			
			res = sv.toString();
		} catch (IOException e) {
		}
		
		return res;
	}

	public LoadStatus getRequestType() {
		return requestType;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		JSONObject result = null;
		// Only the first parameter is used; executeWithCookies passes the constructor's url.
		String requestUrl = params[0];
		Logger.info(requestUrl);
				
		DefaultHttpClient httpClient = new DefaultHttpClient();

		// A store from an earlier request makes this client send the same session cookies.
		if(cookieStore != null) { // restore cookies
			httpClient.setCookieStore(cookieStore);
		}

		HttpPost httspost = null;
		try {
			// A malformed URI throws IllegalArgumentException here. httspost then stays null and
			// the task returns null.
			httspost = new HttpPost(requestUrl);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		
		if(httspost != null) {
			HttpProtocolParams.setUserAgent(httpClient.getParams(), fallbackMessages[0]);
			
			HttpResponse resp = null;
			
			try {
				// Any exception leaves resp null, so the result is null.
				resp = httpClient.execute(httspost);
			} catch (ClientProtocolException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			
			if(resp != null) {
				HttpEntity respEntity = resp.getEntity();
				if(respEntity != null) {
					InputStream instream = null;
					try {
						instream = respEntity.getContent();
					} catch (IllegalStateException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// If getContent failed, instream is null and readStream returns "". That text
					// fails JSON parsing, so result stays null.
					String data = readStream(instream);
					
					if(data != null) {
						try {
							// Text that is not a single JSON object throws JSONException and
							// leaves result null.
							result = new JSONObject(data);
						} catch (JSONException e) {
							
							e.printStackTrace();
						}
					}
					
					// This also closes the stream when readStream stopped before its end.
					if(instream != null) {
						try {
							instream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					
					CookieStore sn = httpClient.getCookieStore();
					
					// An existing store is kept, and only a task without one adopts the client's
					// store. A caller can pass getCookieStore() to the next task's
					// executeWithCookies to keep the same session.
					if(cookieStore == null) {
						cookieStore = sn;	
					}
					
				}
			}
				
		}
		
		return result;
	}

	public void setRequestType(LoadStatus requestType) {
		this.requestType = requestType;
	}
	
	/**
	 * Sets the cookies before the worker thread reads them, then starts the task with url as its
	 * only parameter. Passing null starts without prior cookies.
	 */
	public void executeWithCookies(CookieStore cookies) {
		cookieStore = cookies;
		
		super.execute(this.url);
	}

	@Override
	protected void onPostExecute(JSONObject result) {
		// Dismiss errors are swallowed so the callback below still runs.
		try {
			if(progressDialog != null) {
				progressDialog.dismiss();		
			}
			progressDialog = null;
		} catch(Exception e) {
			
		}
		
		try {
			// Called with null when the request or the parsing failed. InterruptedException and
			// JSONException thrown by the handler are only printed.
			listener.handleResponse(this, result);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onProgressUpdate(Void... values) {
		super.onProgressUpdate(values);
	}

	public CookieStore getCookieStore() {
		return cookieStore;
	}

	@Override
	protected void onCancelled() {
		// Cancelling dismisses the dialog but never calls the listener.
		try {
			if(progressDialog != null) {
				progressDialog.dismiss();
			}
			progressDialog = null;
		} catch(Exception e) {
			
		}
	}

	@Override
	protected void onPreExecute() {
		// txt and showProgressDialog are filled in by the switch below.
		String txt = "";
		Resources res = null;
		boolean showProgressDialog = false;
		
		if(listener.getContext() != null) {
			res = listener.getContext().getResources();
		}
		
		// when Channel.counter is set, every case falls through to the end and no dialog is shown
		switch(LoadStatusSwitchMap.ordinalCodes[requestType.ordinal()]) {
		// LoadStatusSwitchMap.ordinalCodes maps the request type's ordinal to a case code. With
		// counter 0, codes 1 to 9, 11 to 13, 16 to 18 and 30 set their text and show a dialog; for
		// example, code 3 shows the channel-list loading text.
		case 1:
			if(res != null) txt = res.getString(R.string.msg_login); else txt = fallbackMessages[9];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 2:
		case 3:
		case 4:
			if(res != null) txt = res.getString(R.string.msg_load_channel_list); else txt = fallbackMessages[5];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 5:
		case 6:
		case 7:
		case 8:
		case 9:
			if(res != null) txt = res.getString(R.string.msg_get_url_loading); else txt = fallbackMessages[13];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		// With counter 0, code 10 breaks at once, as codes 31 and 32 do, leaving no text and no
		// dialog.
		case 10:
			if(com.media.FormaTV.service.Channel.counter == 0) {
				break;
			}
		case 11:
			if(res != null) txt = res.getString(R.string.msg_get_favorites); else txt = fallbackMessages[7];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 12:
			if(res != null) txt = res.getString(R.string.msg_set_favorite); else txt = fallbackMessages[4];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 13:
			if(res != null) txt = res.getString(R.string.msg_remove_favorite); else txt = fallbackMessages[10];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		// With counter 0, codes 14 to 15 and 19 to 29 set their text but break without a dialog.
		case 14:
		case 15:
			if(res != null) txt = res.getString(R.string.msg_epg); else txt = fallbackMessages[3];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				break;
			}
		case 16:
			if(res != null) txt = res.getString(R.string.msg_logout); else txt = fallbackMessages[2];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 17:
			if(res != null) txt = res.getString(R.string.msg_vod_get_genres); else txt = fallbackMessages[6];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 18:
			if(res != null) txt = res.getString(R.string.msg_vod_get_video_list); else txt = fallbackMessages[8];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 19:
		case 20:
		case 21:
		case 22:
		case 23:
			if(res != null) txt = res.getString(R.string.msg_get_settings); else txt = fallbackMessages[1];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				break;
			}
		case 24:
		case 25:
		case 26:
		case 27:
		case 28:
		case 29:
			if(res != null) txt = res.getString(R.string.msg_set_settings); else txt = fallbackMessages[12];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				break;
			}
		case 30:
			if(res != null) txt = res.getString(R.string.msg_search_epg); else txt = fallbackMessages[11];
			if(com.media.FormaTV.service.Channel.counter == 0) {
				showProgressDialog = true;
				break;
			}
		case 31:
			if(com.media.FormaTV.service.Channel.counter == 0) {
				break;
			}
		case 32:
			if(com.media.FormaTV.service.Channel.counter == 0) {
				break;
			}
		// Code 33 never shows a dialog. Any code outside 1 to 33 shows one without setting message
		// text.
		case 33:
			showProgressDialog = false;
			break;
		default:
			showProgressDialog = true;
			break;
		}
		
		// A dialog needs a Context, so without one nothing is shown even when a dialog was chosen.
		if (listener.getContext() != null) {
			if(showProgressDialog) {
				progressDialog = ProgressDialog.show(listener.getContext(), "", txt);
				progressDialog.setCancelable(true);
			}		
		}
	}

	/**
	 * XORs each char in place with a key that repeats every five positions (114, 60, 70, 94, 18);
	 * position 7, for example, uses 70. The result is interned.
	 */
	private static String decrypt(char[] cs) {
		int key;
		int len = cs.length;
		
		for(int i=0; i<len;i++) {
			switch(i % 5) {
				case 0:key = 114;break;
				case 1:key = 60;break;
				case 2:key = 70;break;
				case 3:key = 94;break;
				default: key = 18;
			}
			
			char c = cs[i];
			c = (char)(c ^ key);
			cs[i] = c;
		}
		
		return (new String(cs)).intern();
	}
	
	/**
	 * Copies the string to a new array. Only a one-char string gets an extra XOR with 0x12, so its
	 * char is XORed twice, first with 0x12 and then with 114 in decrypt.
	 */
	private static char[] stringToChars(String str) {
		char[] chars = str.toCharArray();
		if(chars.length == 1) {
			chars[0] = (char)(chars[0] ^ (char)0x12);
		}		
		
		return chars;
	}
}
