/*
 * Lets the user enter a login and password, stores them and a checkbox flag in the default shared
 * preferences under keys from prefKeys, and hands them to the ChannelSelectionCallback singleton,
 * which starts the login. The start, restart and resume steps of the lifecycle each register this
 * activity again as that singleton's context and listener, so its reply arrives in onDataReady.
 * That method then shows an error toast, calls retryLogin or opens ChannelsActivity. onCreate
 * applies a theme chosen by index, fills the fields from the saved values and logs in at once when
 * both values are saved and the flag is set. fetchDocument separately downloads and parses an XML
 * document over HTTP.
 */
package com.media.FormaTV;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import com.media.FormaTV.service.ChannelSelectionCallback;
import com.media.FormaTV.service.GuideData;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.FactoryConfigurationError;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;

public class LoginActivity extends Activity implements ServiceListener
{
	/**
	 * Set to true in onCreate once the layout is in place; other classes reach it only through the
	 * static getLoaded and setLoaded.
	 */
	private boolean loaded;

	private final Handler messageHandler = new LoginHandler(this);

	private Handler handler;
	
	/**
	 * Built once, when the class loads, by passing each literal through toXorChars and then
	 * decodeStrings. The indices in use are 5 for the login, 4 for the password and 3 for the
	 * auto-login flag; in fetchDocument, 1 is the default address, 0 replaces spaces and 2 is
	 * assigned after a bad URI.
	 */
	private static final String[] prefKeys =
	{
		decodeStrings(toXorChars("")),        decodeStrings(toXorChars("")),        decodeStrings(toXorChars("")),        decodeStrings(toXorChars("")),
		decodeStrings(toXorChars("")),	      decodeStrings(toXorChars(""))
	};
	
	/**
	 * Must run before requestLogin so that the reply reaches onDataReady on this instance. It is
	 * repeated on start, restart and resume so the singleton points at this activity while it is
	 * shown.
	 */
	private void registerServiceCallbacks()
	{
		ChannelSelectionCallback.getInstance().setContext((Context)this);
		
		ChannelSelectionCallback.getInstance().setListener((ServiceListener)this);
	}
	
	/**
	 * Picks a style the same way onCreate does, wraps this activity in a ContextThemeWrapper with
	 * that style and shows SubscriptionEndDialog with the subscription_end text. For example,
	 * index 3 gives Theme_Factor3, but in legacy mode it falls through to Theme_Factor9; an index
	 * of 0 or 10 gives Theme_Factor4.
	 */
	private void applyTheme()
	{
		int theme;
		
		boolean legacy = AppUtils.legacyMode;
		
		// In legacy mode every case falls through to the following themes
		switch(AppUtils.getThemeIndex(getApplicationContext()))
		{
		case 1: theme = R.style.Theme_Factor1;
			if(legacy == false)
				break;
		case 2: theme = R.style.Theme_Factor2;
			if(legacy == false)
				break;
		case 3: theme = R.style.Theme_Factor3;
			if(legacy == false)
				break;
		case 4: theme = R.style.Theme_Factor4;
			if(legacy == false)
				break;
		case 5: theme = R.style.Theme_Factor5;
			if(legacy == false)
				break;
		case 6: theme = R.style.Theme_Factor6;
			if(legacy == false)
				break;
		case 7: theme = R.style.Theme_Factor7;
			if(legacy == false)
				break;
		case 8: theme = R.style.Theme_Factor8;
			if(legacy == false)
				break;
		case 9: theme = R.style.Theme_Factor9;
			break;
		default: theme = R.style.Theme_Factor4;
		}
		
		ContextThemeWrapper ctw = new ContextThemeWrapper(this, theme);
		
		SubscriptionEndDialog sed = new SubscriptionEndDialog(this, ctw, R.string.subscription_end);
		
		sed.show();
	}
	
	/**
	 * Ends the whole process, not just this activity; preference writes here use the synchronous
	 * commit, so they are already stored by then.
	 */
	private void killApp()
	{
		android.os.Process.killProcess(android.os.Process.myPid());
	}
	
	/**
	 * Reads both fields as the user sees them now, not the stored values, so autoLogin and
	 * onCreate rely on the views having been filled first. The login reply comes back
	 * asynchronously through onDataReady, not from this method.
	 */
	private void performLogin()
	{
		TextView editText1, editText2;
		
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		SharedPreferences.Editor editor = settings.edit();
		
		editText1 = (TextView)findViewById(R.id.editText1);
		
		editText2 = (TextView)findViewById(R.id.editText2);
		
		String login = AppUtils.trimAndStrip(String.valueOf(editText1.getText()));
		
		String password = AppUtils.trimAndStrip(String.valueOf(editText2.getText()));

		// Saved before the network check, so the values are remembered even when the device is
		// offline or the login fails.
		editor.putString(prefKeys[5], login);
		
		editor.putString(prefKeys[4], password);
        
        editor.commit();
        
		registerServiceCallbacks();
		
		if(AppUtils.isNetworkConnected((Context)this) == false)
		{
			Toast.makeText(this, getResources().getString(R.string.connection_error), Toast.LENGTH_LONG).show();
			
			return;
		}
	    
        // Start the login only when both fields are filled in
        
        if(login.length() > 0 && password.length() > 0)
        {
        	// The looper thread is built with this activity and started before the credentials are
        	// handed over and requestLogin is called.
        	LooperThread looperThread = new LooperThread(this);
        	
        	Thread thread = new Thread(looperThread);
        	
        	thread.start();
        	
        	ChannelSelectionCallback.getInstance().setLogin(login);

        	ChannelSelectionCallback.getInstance().setPassword(password);
        	        	
        	ChannelSelectionCallback.getInstance().requestLogin();
        	
        	if(AppUtils.legacyMode == false) return;
        }
        
        String loginError = getResources().getString(R.string.login_error);
        
        String problem = "";
        
        // An empty login names the login field even if the password is empty too; for example,
        // login "a" with an empty password names the password field.
        if(login.length() == 0) problem = getResources().getString(R.string.login);
        
        else problem = getResources().getString(R.string.password);
        
        String message = String.format(loginError, problem);
        
        Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
	
	// Decodes an obfuscated string constant with a rotating XOR key
	private static String decodeStrings(char[] param)
	{
		// The array passed in is overwritten in place. Position i uses the key chosen by i%5, so
		// positions 0, 5 and 10 share one key. Because XOR is its own inverse, applying it twice
		// gives back the input. The result is interned, so equal constants share one String
		// instance.
		int i = 0;
		
		for(int j=param.length; j>i; ++i)
		{
			char dump;
			
			char buffer = param[i];
			
			switch(i%5)
			{
			case 0: dump = 37;
				break;
			case 1: dump = 62;
				break;
			case 2: dump = 47;
				break;
			case 3: dump = 12;
				break;
			default: dump = 65;
			}
						
			param[i] = (char)(dump^buffer);
		}
		      
		return new String(param).intern();
	}
	
	/**
	 * Only a one-character string is changed, by XORing its character with 65. Strings of any
	 * other length come back as their plain characters.
	 */
	private static char[] toXorChars(String param)
	{
		char[] chars = param.toCharArray();
		
		if(chars.length!=1) return chars;
		
		chars[0] = ((char)(chars[0]^65));
		
		return chars;
	}
	
	/**
	 * Saves the checkbox state under prefKeys[3]; onCreate and autoLogin read this flag to decide
	 * whether to log in without a click.
	 */
	public void OnClickCheckbox(View v)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
		SharedPreferences.Editor editor = settings.edit();
		
		CheckBox checkBox = (CheckBox)findViewById(R.id.checkBox1);
		
		boolean state = checkBox.isChecked();                
		
		editor.putBoolean(prefKeys[3], state);

        editor.commit();
	}
	
	public void OnLogin(View v)
	{
		performLogin();
	}
	
	/**
	 * Blocks the caller while the request runs and returns null on any failure, since each stage
	 * goes ahead only if the one before left no error flag and no null object. A null or empty
	 * address is replaced by prefKeys[1], and spaces are replaced by prefKeys[0] before the URI is
	 * parsed.
	 */
	public Document fetchDocument(String address)
	{
		Document response = null;
		
		if(address == null || address.equals("")) address = prefKeys[1];
		
		{
			address = address.replace(" ", prefKeys[0]);
			
			HttpClient httpclient = new DefaultHttpClient();
			
			HttpGet request = null;
	        
	        try
	        {request = new HttpGet();
	        }
	        catch(IllegalArgumentException ex)
	        {ex.printStackTrace();
	        }
	        
	        if(request != null)
	        {
		        boolean error = false;
		        
		        try
		        {request.setURI(new URI(address));
		        }
	            catch(URISyntaxException ex)
	            {ex.printStackTrace();
	            error = true;
	            }
	            
		        if(error == false)
		        {
			        HttpEntity entity = null;
			        
			        try
			        {HttpResponse httpResponse = httpclient.execute(request);
					entity = httpResponse.getEntity();
					}
			        catch(ClientProtocolException ex)
			        {ex.printStackTrace();
			        error = true;
			        }
			        catch(IOException ex)
				    {ex.printStackTrace();
				    error = true;
				    }
			        
			        if(error == false)
			        {
				        if(entity != null)
				        {
				        	InputStream inputStream = null;
				        	
				        	try
				        	{inputStream = entity.getContent();
				        	}
				        	catch(IllegalStateException ex)
				        	{ex.printStackTrace();
				        	}
				        	catch(IOException ex)
				        	{ex.printStackTrace();
				        	}
				        	
				            DocumentBuilder docBuilder = null;
				            
				            try
				            {DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				            // Keep external entities of the response from being resolved
				            try
				            {factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				            factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				            }
				            catch(ParserConfigurationException ex)
				            {
				            }
				            // A failed setFeature call is ignored, so the builder is still created
				            // by a parser that does not support those features.
				            docBuilder = factory.newDocumentBuilder();
				            }
				            catch(ParserConfigurationException ex)
							{ex.printStackTrace();
							}
				            catch(FactoryConfigurationError ex)
							{ex.printStackTrace();
							}
				            
				            // If getContent threw, inputStream is still null, so parsing is
				            // skipped and the method returns null.
				            if(docBuilder != null && inputStream != null)
				            {
								try
								{response = docBuilder.parse(inputStream);
					            }
								catch(SAXException ex)
								{ex.printStackTrace();
								}
								catch(IOException ex)
								{ex.printStackTrace();
								}
							}
				            
				            // Closed whether or not parsing succeeded.
				            if(inputStream != null)
				            {
								try
								{
									inputStream.close();
								}
								catch(IOException ex)
								{
									ex.printStackTrace();
								}
				            }
				        }
			        }
		        }
		        else address = prefKeys[2];
	        }
			
			// Reached on every path where the client was created, so its connections are released
			// before the method returns.
			httpclient.getConnectionManager().shutdown();
		}
		
		return response;
	}
	
	@Override
	public void onDataError(GuideData guide) {}
	
	/**
	 * The status is mapped through EnumOrdinalMap.ordinalMap before the switch, so the case
	 * numbers are mapped values, not raw ordinals. A null guide skips the switch and shows
	 * internal_error, while an unmapped status returns silently.
	 */
	@Override
	public void onDataReady(GuideData guide)
	{
		boolean legacy = AppUtils.legacyMode;
		
		if(guide!= null)
        {
			boolean error;
	        switch(EnumOrdinalMap.ordinalMap[guide.getStatus().ordinal()])
	        {
		    case 1:
		    	// True only when the singleton reports ready and the guide's error code is empty.
		    	// In that case retryLogin is called; otherwise a toast shows the guide's message,
		    	// or login_failed if that message is empty.
		    	error = ChannelSelectionCallback.getInstance().isReady() && guide.getErrorCode().equals("");
		    	
		    	if(error == false)
		    	{
		    		String message = guide.getErrorMessage();
		    		
		    		if(message.equals("")) message = getResources().getString(R.string.login_failed);
		    		
			    	Toast.makeText(this, message, Toast.LENGTH_LONG).show();
					
	            	if(legacy == false) return;
		    	}
		    	
            	ChannelSelectionCallback.getInstance().retryLogin();
            	
            	if(legacy == false) return;
            // Behaves the same as case 1.
            case 2:
		    	error = ChannelSelectionCallback.getInstance().isReady() && guide.getErrorCode().equals("");
		    	
		    	if(error == false)
		    	{
		    		String message = guide.getErrorMessage();
		    		
		    		if(message.equals("")) message = getResources().getString(R.string.login_failed);
		    		
			    	Toast.makeText(this, message, Toast.LENGTH_LONG).show();

	            	if(legacy == false) return;
		    	}
	
            	ChannelSelectionCallback.getInstance().retryLogin();
            	
            	if(legacy == false) return;
		    case 3:
				Intent activityIntent = new Intent(this, ChannelsActivity.class);
		    	
		    	// onActivityResult checks the returned result code, not this request code, for 33
		    	// and then kills the process.
		    	startActivityForResult(activityIntent, 33);
                return;
		    default: return;
	        }
        }
		
		Toast.makeText(this, getResources().getString(R.string.internal_error), Toast.LENGTH_LONG).show();
	}
	
	/**
	 * Uses the same condition as the end of onCreate; because performLogin reads the text fields,
	 * those fields must already hold the saved values.
	 */
	public void autoLogin()
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		
        String login = AppUtils.trimAndStrip(settings.getString(prefKeys[5], ""));
        
        String password = AppUtils.trimAndStrip(settings.getString(prefKeys[4], ""));
        
        boolean state = settings.getBoolean(prefKeys[3], false);
		
        if(login.length() > 0 && password.length() > 0)
        {
        	if(state == true)
        		performLogin();
        }
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		if(resultCode == 33)
		{
			killApp();
		}
		else
		{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	@Override
	public void onBackPressed()
	{
		// The superclass finishes the activity first, then the process is ended.
		super.onBackPressed();
		
		killApp();
	}

	/**
	 * The theme must be set before super.onCreate and setContentView for it to affect the layout.
	 * In legacy mode each case that falls through calls setTheme again, so the last call wins. The
	 * default case computes a theme but never calls setTheme, which leaves the activity's existing
	 * theme in effect.
	 */
	@Override
	public void onCreate(Bundle savedState)
	{
		boolean legacy = AppUtils.legacyMode;
		
		int theme;
		
		// In legacy mode every case falls through to the following themes
		switch(AppUtils.getThemeIndex(getApplicationContext()))
		{
		case 1: theme = R.style.Theme_Factor1;
			setTheme(theme);
			if(legacy == false)
				break;
		case 2: theme = R.style.Theme_Factor2;
			setTheme(theme);
			if(legacy == false)
				break;
		case 3: theme = R.style.Theme_Factor3;
			setTheme(theme);
			if(legacy == false)
				break;
		case 4: theme = R.style.Theme_Factor4;
			setTheme(theme);
			if(legacy == false)
				break;
		case 5: theme = R.style.Theme_Factor5;
			setTheme(theme);
			if(legacy == false)
				break;
		case 6: theme = R.style.Theme_Factor6;
			setTheme(theme);
			if(legacy == false)
				break;
		case 7: theme = R.style.Theme_Factor7;
			setTheme(theme);
			if(legacy == false)
				break;
		case 8: theme = R.style.Theme_Factor8;
			setTheme(theme);
			if(legacy == false)
				break;
		case 9: theme = R.style.Theme_Factor9;
			setTheme(theme);
			break;
		default: theme = R.style.Theme_Factor4;
		}
	        
        // Window features must be requested before setContentView, or Android throws.
        if(AppUtils.isSystemFeatureAvailable(this))
        {
        	requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
        super.onCreate(savedState);
        
        setContentView(R.layout.login_layout);
        
        loaded = true;

        
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
        
        String login = AppUtils.trimAndStrip(settings.getString(prefKeys[5], ""));
        
        String password = AppUtils.trimAndStrip(settings.getString(prefKeys[4], ""));
        
        TextView text = (TextView)findViewById(R.id.editText1);
        
        if(text != null) text.setText(login);
        
        // Each field gets an editor-action listener built with this activity.
        text.setOnEditorActionListener(new LoginEnterKeyListener(this));
        
        text = (TextView)findViewById(R.id.editText2);
        
        if(text != null) text.setText(password);
        
        text.setOnEditorActionListener(new LoginEnterListener(this));
        
        CheckBox checkBox = (CheckBox)findViewById(R.id.checkBox1);
        
        if(checkBox != null) checkBox.setChecked(settings.getBoolean(prefKeys[3], false));
        
        boolean state = settings.getBoolean(prefKeys[3], false);
                
        // Logs in at once only when both saved values are non-empty after trimming and the
        // checkbox flag is set.
        if(login.length() > 0 && password.length() > 0)
        {
        	if(state == true)
        	{
        		performLogin();
        	}
        }
	}
	
	@Override
	protected void onPause()
	{
		super.onPause();
	}
	
	@Override
	protected void onRestart()
	{
		super.onRestart();
		
		registerServiceCallbacks();
	}

	@Override
	protected void onResume()
	{				
		// Registration comes before super.onResume here, while onStart and onRestart register
		// after calling the superclass.
		registerServiceCallbacks();
		
		super.onResume();
	}
	
	@Override
	protected void onStart()
	{
		super.onStart();
		
		registerServiceCallbacks();
	}
	
	static boolean getLoaded(LoginActivity activity){return activity.loaded;}
	
	static boolean setLoaded(LoginActivity activity, boolean state)
	{
		activity.loaded = state;
		
		return state;
	}

}
