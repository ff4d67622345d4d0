/*
 * A serializable, named group of photos passed between screens in bundles and intents; the photo
 * list is created lazily on the first addPhoto.
 */
package cn.brivovia.live.common.albums.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Album implements Serializable {
    private String name;
    private ArrayList<Photo> photos;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public ArrayList<Photo> getPhotos() {
        return photos;
    }

    public int getPhotoCount() {
        return photos == null ? 0 : photos.size();
    }

    public void addPhoto(Photo photo) {
        if (photos == null) {
            photos = new ArrayList<Photo>();
        }

        photos.add(photo);
    }

    /**
     * The list is null until a photo is added and is never empty afterwards, so get(0) has an
     * element.
     */
    public Photo getFirstPhoto() {
        return photos == null ? null : photos.get(0);
    }

    @Override
    public String toString() {
        // For example, an album named x with 3 photos prints x[3].
        return name + "[" + getPhotoCount() + "]";
    }
}
