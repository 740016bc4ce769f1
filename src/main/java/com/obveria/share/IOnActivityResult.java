/*
 * Forwards activity results to a fragment, which answers with a boolean.
 */
package com.obveria.share;

import android.content.Intent;

public interface IOnActivityResult {

    boolean onActivityFragmentResult(int requestCode, int resultCode, Intent data);
}
