/*
 * Static navigation helpers for the coach and chat screens; most of them swap the fragment in the
 * R.id.fragment container with a transaction on the calling fragment's FragmentManager. Each
 * helper takes the fragment type it is called from, so overloads such as openChat choose their
 * behaviour by caller. Some push the replaced screen onto the back stack under the caller's tag,
 * others replace it with no back-stack entry, and several only call FragmentUtils.cleanFragments
 * with true. One helper starts an activity whose class is found by name at run time.
 */
package com.obveria.mycoach;

import android.app.Activity;
import android.content.Intent;

import com.cometchat.pro.models.BaseMessage;
import com.cometchat.pro.models.MediaMessage;
import com.cometchat.pro.models.TextMessage;
import com.cometchat.pro.models.User;
import com.obveria.mycoach.presentation.ui.fragments.ForwardFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachAllFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachChatFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachListFragment;
import com.obveria.mycoach.presentation.ui.fragments.MyCoachMenuFragment;
import com.obveria.mycoach.presentation.ui.fragments.UserDetailsFragment;
import com.obveria.share.FragmentUtils;
import com.obveria.workouts.presentation.ui.fragments.PersonalizedTrainingFragment;

public class Actions {

    /**
     * The chat is replaced without a back-stack entry, and the details fragment is tagged
     * "user_details".
     */
    public static void openUserDetails(MyCoachChatFragment fragment, String uid, String name, String avatar, boolean isBlockedByMe, String status){
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, UserDetailsFragment.newInstance(name, uid, avatar, status, isBlockedByMe), "user_details")
                .commit();
    }
    /**
     * The back-stack entry is named after the caller's tag, and the new chat fragment is tagged
     * "chat".
     */
    public static void openChat(MyCoachListFragment fragment, User user){
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, MyCoachChatFragment.newInstance(user.getName(), user.getUid(),
                        user.getAvatar(), user.getStatus()), "chat")
                .addToBackStack(fragment.getTag()).commit();
    }
    /**
     * Unlike the overload for the list screen, this replacement is not added to the back stack.
     */
    public static void openChat(UserDetailsFragment fragment, User user){
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, MyCoachChatFragment.newInstance(user.getName(), user.getUid(),
                        user.getAvatar(), user.getStatus()), "chat").commit();
    }

    /**
     * Fragments are cleared first, and then the message is flattened into plain values that
     * ForwardFragment can take.
     */
    public static void openForward(MyCoachChatFragment mainActivityFragment, BaseMessage message){
        FragmentUtils.cleanFragments(mainActivityFragment, true);
        // Both branches of the ternary yield getType(), so type is simply the message's own type
        // string.
        String type = message.getType().equals("text")?"text":message.getType();
        // For "text" only the text is kept, and every attachment value is null or 0. Any other
        // type must be a MediaMessage, because it is cast to one to read its attachment.
        String textMessage = type.equals("text")?((TextMessage)message).getText():null;
        String urlLocal = type.equals("text")?null:((MediaMessage)message).getAttachment().getFileUrl();
        int sizeFileLocal = type.equals("text")?0:((MediaMessage)message).getAttachment().getFileSize();
        String fileExtension = type.equals("text")?null:((MediaMessage)message).getAttachment().getFileExtension();
        String fileName = type.equals("text")?null:((MediaMessage)message).getAttachment().getFileName();
        String mimeType = type.equals("text")?null:((MediaMessage)message).getAttachment().getFileMimeType();
        // The color argument is always 0 here.
        int color = 0;
        mainActivityFragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, ForwardFragment.newInstance(type, textMessage, urlLocal, sizeFileLocal, fileExtension, fileName, mimeType, color))
                .addToBackStack(mainActivityFragment.getTag()).commit();
    }

    /**
     * The coaches flag is passed through to MyCoachAllFragment unchanged.
     */
    public static void openListAllMyCoaches(MyCoachListFragment fragment, boolean coaches) {
        fragment.getFragmentManager().beginTransaction().replace(R.id.fragment, MyCoachAllFragment.newInstance(coaches), "mycoaches_all")
                .addToBackStack(fragment.getTag()).commit();
    }

    public static void openListMyCoaches(MyCoachMenuFragment menuFragment) {
        menuFragment.getFragmentManager().beginTransaction().replace(R.id.fragment, MyCoachListFragment.newInstance(), "mycoaches")
                .addToBackStack(menuFragment.getTag()).commit();
    }

    public static void openPersonalized(MyCoachMenuFragment menuFragment) {
        menuFragment.getFragmentManager().beginTransaction().replace(R.id.fragment, PersonalizedTrainingFragment.newInstance(), "personalized")
                .addToBackStack(menuFragment.getTag()).commit();
    }

    /**
     * This helper and the next few navigate only through FragmentUtils.cleanFragments(..., true)
     * and run no transaction of their own.
     */
    public static void openMyCoachMenu(MyCoachListFragment myCoachChatFragment) {
        FragmentUtils.cleanFragments(myCoachChatFragment, true);
    }

    public static void openMyCoachList(MyCoachFragment myCoachChatFragment) {
        FragmentUtils.cleanFragments(myCoachChatFragment, true);
    }
    public static void openDashboard(MyCoachMenuFragment myCoachChatFragment) {
        FragmentUtils.cleanFragments(myCoachChatFragment, true);
    }

    public static void openListCoachs(MyCoachChatFragment myCoachFragment) {
       FragmentUtils.cleanFragments(myCoachFragment, true);
    }

    public static void openMyCoachList(MyCoachAllFragment myCoachChatFragment) {
        FragmentUtils.cleanFragments(myCoachChatFragment, true);

    }

    public static void openChat(UserDetailsFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }
    public static void openChat(ForwardFragment fragment) {
        FragmentUtils.cleanFragments(fragment, true);
    }

    /**
     * Fragments are cleared first; then the chat replaces the container with a back-stack entry
     * under the caller's tag.
     */
    public static void openChat(MyCoachAllFragment fragment, User user){
        FragmentUtils.cleanFragments(fragment, true);
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, MyCoachChatFragment.newInstance(user.getName(), user.getUid(),
                        user.getAvatar(), user.getStatus()), "chat")
                .addToBackStack(fragment.getTag()).commit();
    }


    /**
     * idCoach and isCoach are passed straight to MyCoachFragment.newInstance.
     */
    public static void openCoach(MyCoachListFragment fragment, long idCoach, boolean isCoach) {
        fragment.getFragmentManager().beginTransaction()
                .replace(R.id.fragment, MyCoachFragment.newInstance(idCoach, isCoach), "mycoach")
                .addToBackStack(fragment.getTag()).commit();
    }

    public static void openAppRater(Activity activity) {
        try {
            // The class is looked up by name, so there is no compile-time reference to it. If the
            // class is absent, the stack trace is printed and no screen opens.
            Class<?> c = Class.forName("com.obveria.dashboard.presentation.ui.activities.RateAppActivity");
            Intent intent = new Intent(activity, c);
            activity.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
