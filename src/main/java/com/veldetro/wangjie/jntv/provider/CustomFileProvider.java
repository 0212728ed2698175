/*
 * Empty FileProvider subclass that gives the app a separate provider class to declare.
 */
package com.veldetro.wangjie.jntv.provider;

import androidx.core.content.FileProvider;

public class CustomFileProvider extends FileProvider {
}
