/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.privacy.module.fileencrypt.view.activity;

class Placeholder
{
}
