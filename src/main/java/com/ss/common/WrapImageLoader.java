package com.ss.common;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

public class WrapImageLoader {

    public static WrapImageLoader getInstance()
    {
        return new WrapImageLoader();
    }


    // "drawable://" uris carry either a numeric resource id or a drawable name
    private int getId(Context context, String uri)
    {
        String drawableName = uri.replace("drawable://","");
        int resId = 0;
        try{
             resId = Integer.parseInt(drawableName);
        }catch (NumberFormatException e){
            // getIdentifier returns 0 when no drawable has that name, so callers can receive 0.
            resId = context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
        }
        return resId;

    }


    public void displayImage(String imageURL, ImageView image)
    {
        if(imageURL.startsWith("drawable://")){
            image.setImageResource(getId(image.getContext(),imageURL));
        }else
        {
            try
            {
                // Only exceptions thrown while building the request are caught here; Glide reports
                // later load failures on its own.
                Glide.with(image.getContext())
                        .load(imageURL)
                        .into(image);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

    }


    public void displayImageFitCenter(String imageURL, ImageView image, int placeHolderId)
    {
        if(imageURL.startsWith("drawable://")){
            image.setImageResource(getId(image.getContext(),imageURL));
        }else {
            // The same resource is shown while the image loads and again if the load fails.
            RequestBuilder<Drawable> res = Glide.with(image.getContext())
                    .load(imageURL)
                    .placeholder(placeHolderId).error(placeHolderId);
            res.fitCenter().into(image);
        }
    }


    public void loadImage(String imageURL, OnImageLoadCallback listener)
    {
        // Uses the application context instead of a view's, so the request is not tied to an
        // activity; it needs CommonApplication.onCreate to have run first.
        Context context = CommonApplication.getInstance();
        if(imageURL.startsWith("drawable://")){
            int id = getId(context,imageURL);
            // Wraps the decoded bitmap so that the callback receives a Drawable in both branches.
            if(listener != null)
                listener.onImageLoaded(new BitmapDrawable(BitmapFactory.decodeResource(context.getResources(), id)));
        }else {
            Glide.with(context)
                    .load(imageURL).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(Drawable drawable) {

                }

                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    if(listener != null)
                        listener.onImageLoaded(drawable);
                }
            });
        }
    }

    public void displayImage(String url, ImageView imageView, int defId)
    {
        if(url.startsWith("drawable://")){
            imageView.setImageResource(getId(imageView.getContext(),url));
        }else {
            // defId is used both as the placeholder and as the error image.
            Glide.with(imageView.getContext())
                    .load(url)
                    .placeholder(defId).error(defId).into(imageView);
        }
    }

    /**
     * Takes the same arguments as the overload above in a different order; here defId is only a
     * placeholder, and exceptions thrown while building the request are swallowed.
     */
    public void displayImage(String url, int defId, ImageView imageView)
    {
        if(url.startsWith("drawable://")){
            imageView.setImageResource(getId(imageView.getContext(),url));
        }else {
            try
            {
                Glide.with(imageView.getContext())
                        .load(url)
                        .placeholder(defId).into(imageView);
            }catch (Exception e){e.printStackTrace();}
        }
    }

    /**
     * The listener must not be null. The drawable branch sets the view and notifies the listener,
     * while the Glide branch only notifies the listener and leaves the ImageView untouched.
     */
    public void displayImage(String imageURL, ImageView image, OnImageLoadCallback listener)
    {
        if(imageURL.startsWith("drawable://")){
            int id = getId(image.getContext(),imageURL);
            image.setImageResource(id);
            listener.onImageLoaded(new BitmapDrawable(BitmapFactory.decodeResource(image.getResources(), id)));
        }else {
            Glide.with(image.getContext())
                    .load(imageURL).into(new CustomTarget<Drawable>() {
                @Override
                public void onLoadCleared(Drawable drawable) {

                }

                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    listener.onImageLoaded(drawable);
                }
            });
        }
    }

    public interface OnImageLoadCallback
    {
        void onFailed();
        void onImageLoaded(Drawable drawable);
    }
}
