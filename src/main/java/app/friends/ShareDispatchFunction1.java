/*
 * Holds the name, description, url and image of a web page to share and, when invoked with a
 * ShareOps, forwards all of them to one of two share routines. Mode 0 calls
 * InviteShareLambda.onShareWebPage and any other mode calls ShareLinkBuilder.onShareWebPage.
 */
package app.friends;

import android.graphics.Bitmap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.share2.ShareLinkBuilder;
import share.media.ShareOps;

public final class ShareDispatchFunction1 implements Function1 {
    public final int mode;
    public final String name;
    public final String description;
    public final String url;
    public final Bitmap image;
    public ShareDispatchFunction1(String str, String str2, String str3, Bitmap bitmap, int i) {
        this.mode = i;
        this.name = str;
        this.description = str2;
        this.url = str3;
        this.image = bitmap;
    }
    @Override
    public final Object invoke(Object obj) {
        Object onShareWebPage;
        switch (this.mode) {
            case 0:
                // This routine's result is discarded, so mode 0 yields Unit, while the other mode
                // returns whatever ShareLinkBuilder produces.
                InviteShareLambda.onShareWebPage(this.name, this.description, this.url, this.image, (ShareOps) obj);
                onShareWebPage = Unit.INSTANCE;
                break;
            default:
                onShareWebPage = ShareLinkBuilder.onShareWebPage(this.name, this.description, this.url, this.image, (ShareOps) obj);
                break;
        }
        return onShareWebPage;
    }
}
