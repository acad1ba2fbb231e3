package brinoria.tamil.story;

import android.content.Context;
import android.content.Intent;

public final class CommonUtilities {

	// give your server registration url here
	static final String SERVER_URL = "https://www.app.example/appgcm/gcmtamilkathaikal/register.php";
	
	// Google project id
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID"; //GCM

	/**
	 * Tag used on log messages.
	 */
	static final String TAG = "Bharath Dic GCM";

	public static final String DISPLAY_MESSAGE_ACTION = "brinoria.tamil.story.DISPLAY_MESSAGE";

	static final String EXTRA_MESSAGE = "message";

	/**
	 * Notifies UI to display a message.
	 * 
	 * @param context
	 *            application's context.
	 * @param message
	 *            message to be displayed.
	 */
	static void displayMessage(Context context, String message) {
		// Any receiver registered for this action string gets the broadcast; changing it breaks
		// delivery to existing listeners.
		Intent intent = new Intent(DISPLAY_MESSAGE_ACTION);
		// Receivers must read the text back under the same EXTRA_MESSAGE key.
		intent.putExtra(EXTRA_MESSAGE, message);
		context.sendBroadcast(intent);
	}
}
