/*
 * Another FileProvider subclass with no behaviour of its own beyond the base.
 */
package com.dorvalio.sdk.server;

import android.support.v4.content.FileProvider;

public class GdtProvider extends FileProvider {
}
