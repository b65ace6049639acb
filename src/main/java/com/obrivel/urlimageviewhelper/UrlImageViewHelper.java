/*
 * Loads an image from a URL into an ImageView through the koushikdutta UrlImageViewHelper library.
 * The overloads can first set the view's scale type and can pass a default drawable to the
 * library.
 */
package com.obrivel.urlimageviewhelper;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Loads an image from a URL into an image view, through the UrlImageViewHelper library, with the
 * scale type given.
 */
public class UrlImageViewHelper
{
    public static void setUrlDrawable(ImageView a_view, String a_url)
    {
        com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(a_view, a_url);
    }

    public static void setUrlDrawable(ImageView a_view, String a_url, ImageView.ScaleType a_scaleType)
    {
        // The scale type is set before the load starts, so the image that arrives is scaled the
        // same way.
        a_view.setScaleType(a_scaleType);
        setUrlDrawable(a_view, a_url);
    }

    public static void setUrlDrawable(ImageView a_view, String a_url, Drawable a_defaultDrawable, ImageView.ScaleType a_scaleType)
    {
        a_view.setScaleType(a_scaleType);
        // The default drawable goes to the library, which shows it in place of the remote image
        // until that image is set.
        com.koushikdutta.urlimageviewhelper.UrlImageViewHelper.setUrlDrawable(a_view, a_url, a_defaultDrawable);
    }
}
