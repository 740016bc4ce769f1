/*
 * Stand-in for Google Play services' sign-out on the Robolectric host: these machines have no Play services, so the
 * real GoogleSignInClient.signOut() task never completes. This shadow completes it at once, as the service does once
 * the signed-in Google account is forgotten. Registered for the host in src/test/resources/robolectric.properties.
 */
package standin;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(GoogleSignInClient.class)
public class ShadowGoogleSignInClient {

    @Implementation
    public Task<Void> signOut() {
        return Tasks.forResult(null);
    }
}
