package com.melnenia.remindme.remind_me.todolist.reminder;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melnenia.remindme.remind_me.todolist.reminder.utils.notification;
import com.melnenia.remindme.remind_me.todolist.reminder.utils.preferences_helper;

import java.util.Map;

/**
 * Handles FCM messages by turning the data-payload keys into notification options, and resets
 * stored review or share prompts when those keys arrive.
 */
public class FireBaseMessagingService extends FirebaseMessagingService {

     private static final String TAG = "MyFirebaseMsgService";
    private static int count = 0;

    /**
     * These start at 0 or "0" and are reset at the start of each onMessageReceived, so each
     * message carries only its own flags, link and button text.
     */
    private int redirectFlag = 0;
    private int reviewFlag = 0;
    private int shareFlag = 0;
    private String redirectLink = "0";
    private String redirectButtonText = "0";






    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        redirectFlag = 0; reviewFlag = 0; shareFlag = 0; redirectLink = "0"; redirectButtonText = "0";

        // A data-only message has no notification block: its keys are still read, and its
        // notification goes out with a null title and body.
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        String title = notification == null ? null : notification.getTitle();
        String body = notification == null ? null : notification.getBody();
        Log.d(TAG, "Notification Message TITLE: " + title);
        Log.d(TAG, "Notification Message BODY: " + body);




       // data payload

        for (Map.Entry<String,String> entry : remoteMessage.getData().entrySet()) {

            String key = entry.getKey();
            String value = entry.getValue();

            Log.d(TAG, "key " + key + " value " + value);

            try {
                // For review and share only the presence of the key counts; its value is ignored.
                if (key != null && key.equals("review"))
                {
                    this.reviewFlag = 1;
                }
            }
             catch (Exception e)
                {
                    Log.d(TAG, e.toString());
                }


            try {
                if (key != null && key.equals("share"))
                {
                    this.shareFlag = 1;
                }
            }
            catch (Exception e)
            {
                Log.d(TAG, e.toString());
            }

            try {
                // The link is taken as sent, including null or empty values.
                if (key != null && key.equals("redirect"))
                {
                    this.redirectFlag = 1;
                    this.redirectLink = value;
                }
            }
            catch (Exception e)
            {
                Log.d(TAG, e.toString());
            }



            try {
                if(key != null && key.equals("redirectButtonText"))
                {
                    this.redirectButtonText = value;
                }
            }
            catch (Exception e)
            {
                Log.d(TAG, e.toString());
            }

            // Runs for every key, including keys not handled above.
            processTheKeyValuePairs(key, value);

        }


        Log.d(TAG,"redirectFlag " + this.redirectFlag);



        // Flags go through as 0 or 1, and link and button text stay "0" unless their keys were
        // present.
        sendNotification(title, body, redirectFlag, this.redirectLink, redirectButtonText, reviewFlag, shareFlag);
    }




    private void processTheKeyValuePairs(String key, String value) {

        // Needs a non-null key, because a switch on a null String throws NullPointerException.
        switch(key)
        {
            case "review":
                Log.d(TAG, "review flag is reseted");

                try
                {
                    // Each call builds a fresh helper. Any failure is only logged, so the
                    // notification is still sent.
                    preferences_helper object = new preferences_helper(getApplicationContext());
                    object.markFlagFalse_review();
                }
                catch (Exception e)
                {
                    Log.d(TAG, e.toString());
                }
                break;



            case "share":
                Log.d(TAG, "share flag is reseted");
                try
                {
                    preferences_helper object = new preferences_helper(getApplicationContext());
                    object.markFlagFalse_share();
                }
                catch (Exception e)
                {
                    Log.d(TAG, e.toString());
                }
                break;



                case "redirect":
                    Log.d(TAG, "We got redirecting key");
                break;




            case "redirectButtonText":
                Log.d(TAG, "We got redirectButtonText");
                break;



        }

    }








    /**
     * Create and show a notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody FCM message body received.
     * @param isThereAnyRedirection 1 if a redirect link was received, otherwise 0
     * @param redirectLink link to redirect to
     * @param redirectButtonText text of the redirect button
     * @param reviewFlag 1 if a review key was received, otherwise 0
     * @param shareFlag 1 if a share key was received, otherwise 0
     */
    void sendNotification(String messageTitle, String messageBody,int isThereAnyRedirection, String redirectLink, String redirectButtonText,int reviewFlag, int shareFlag)
    {

        new notification(getApplicationContext()).createFirebasePushNotification(messageTitle, messageBody, isThereAnyRedirection, redirectLink, redirectButtonText, reviewFlag, shareFlag);

    }


    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");
        // The token is only logged here and is not stored or sent anywhere.
        super.onNewToken(token);
    }


}
