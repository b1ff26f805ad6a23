/*
 * Shows the images passed in the intent extra "images". It loads each TImage's compressed file
 * with Glide and places two images in each inflated row inside llImages.
 */
package com.welverex.sns.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.welverex.sns.R;
import com.welverex.sns.bean.TImage;

import java.io.File;
import java.util.ArrayList;

public class ResultActivity extends Activity {

    ArrayList<TImage> images;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result_layout);
        images = (ArrayList<TImage>) getIntent().getSerializableExtra("images");
        showImages();
    }

    private void showImages(){
        LinearLayout linearLayout = findViewById(R.id.llImages);
        int size = images.size();
        // Pairs index i with i+1. With 5 images the rows hold 0 and 1, then 2 and 3, and index 4
        // is left for the block below. With 0 or 1 images this loop does not run.
        for (int i = 0; i < size - 1; i+=2) {
            View rowView = LayoutInflater.from(this).inflate(R.layout.image_show,null);
            ImageView imgShow1 = rowView.findViewById(R.id.imgShow1);
            ImageView imgShow2 = rowView.findViewById(R.id.imgShow2);
            Glide.with(this).load(new File(images.get(i).getCompressPath())).into(imgShow1);
            Glide.with(this).load(new File(images.get(i+1).getCompressPath())).into(imgShow2);
            linearLayout.addView(rowView);
        }
        // An odd count gets one more row with only imgShow1 filled, so that row's second image
        // view stays empty.
        if(images.size() % 2 == 1){
            View rowView = LayoutInflater.from(this).inflate(R.layout.image_show,null);
            ImageView imgShow1 = rowView.findViewById(R.id.imgShow1);
            Glide.with(this).load(new File(images.get(images.size()-1).getCompressPath())).into(imgShow1);
            linearLayout.addView(rowView);
        }

    }

}
