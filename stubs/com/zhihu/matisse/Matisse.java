// Stand-in for com.zhihu.matisse.Matisse (the library isn't served here; its own gallery screen is
// replaced by the system content picker): from(activity).choose(types)... .forResult(code) starts
// Intent.ACTION_GET_CONTENT for images of the chosen types (several at once when maxSelectable > 1)
// for a result with that request code; obtainResult(data) gives back the picked Uris.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    private final Activity activity;
    private Set<MimeType> mimeTypes = MimeType.allOf();
    private int maxSelectable = 1;

    private Matisse(Activity activity) {
        this.activity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public Matisse choose(Set<MimeType> mimeTypes) {
        this.mimeTypes = mimeTypes;
        return this;
    }

    /** Numbered selection marks belong to the library's own gallery; the system picker has none. */
    public Matisse countable(boolean countable) {
        return this;
    }

    public Matisse maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    /** The system picker chooses its own orientation. */
    public Matisse restrictOrientation(int orientation) {
        return this;
    }

    /** The system picker draws its own thumbnails. */
    public Matisse thumbnailScale(float scale) {
        return this;
    }

    /** The system picker loads its own thumbnails. */
    public Matisse imageEngine(Object imageEngine) {
        return this;
    }

    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = new String[mimeTypes.size()];
        int i = 0;
        for (MimeType type : mimeTypes) {
            types[i++] = type.toString();
        }
        intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            Log.e("Matisse", "No content picker on this device", e);
        }
    }

    /** The Uris in a picker result: each item of its ClipData, else its data Uri; empty for none. */
    public static List<Uri> obtainResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                Uri uri = clip.getItemAt(i).getUri();
                if (uri != null) {
                    uris.add(uri);
                }
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }
}
