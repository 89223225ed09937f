/**
 * Stand-in for AvatarView's ImageLoaderBase: loadImage(view, url, name) builds the name's
 * placeholder, shows it, and hands the loading of the URL to the subclass.
 */
package agency.tango.android.avatarview;

import agency.tango.android.avatarview.views.AvatarView;

public abstract class ImageLoaderBase {

    public void loadImage(AvatarView avatarView, String avatarUrl, String name) {
        AvatarPlaceholder placeholder = new AvatarPlaceholder(name);
        avatarView.setImageDrawable(placeholder);
        loadImage(avatarView, placeholder, avatarUrl);
    }

    public abstract void loadImage(AvatarView avatarView, AvatarPlaceholder avatarPlaceholder, String avatarUrl);
}
