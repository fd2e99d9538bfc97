/*
 * Feeds a list or grid of other apps, showing each app's icon through Glide and its name with Java
 * escapes resolved. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.pribera.ramadanvideostatus.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pribera.ramadanvideostatus.IslamicMoreAppAct;
import com.pribera.ramadanvideostatus.R;
import com.pribera.ramadanvideostatus.pojo.IslamicVideoappdatapojo;

import java.util.ArrayList;

import org.apache.commons.lang3.StringEscapeUtils;

public class IslamicRvMoreAdapter extends BaseAdapter {

    private ArrayList<IslamicVideoappdatapojo> apps;
    private Context context;


    public IslamicRvMoreAdapter(Context context, ArrayList<IslamicVideoappdatapojo> apps) {
        this.apps = apps;
        this.context = context;
    }

    /**
     * Converts 35 dp to pixels using the system display density rather than the context's. For
     * example, a density of 2.0 gives 70 px.
     */
    private static int getRowHeight(Context context) {
        float px = 35 * Resources.getSystem().getDisplayMetrics().density;
        return (int) px;
    }

    @Override
    public int getCount() {
        return apps.size();
    }

    @Override
    public Object getItem(int position) {


        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id.
        return position;
    }


    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        try {
            // A holder is built on each call but kept only when a new view is inflated; otherwise
            // the tagged one replaces it.
            ViewHolder holder = new ViewHolder();
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertView == null) {
                // Inflated without a parent, hence the InflateParams suppression.
                convertView = inflater.inflate(R.layout.islamicvideogalleryitem, null);
                holder.thumbImage = convertView.findViewById(R.id.thumbImage);
                holder.nameText = convertView.findViewById(R.id.name);
                // Every name row gets the same fixed height.
                holder.nameText.setHeight(getRowHeight(context));
                convertView.setTag(holder);
            } else {
                // view already defined, retrieve view holder
                holder = (ViewHolder) convertView.getTag();
            }


            IslamicVideoappdatapojo app = apps.get(position);
            Glide.with(context).load(app.getIcon()).apply(new RequestOptions().fitCenter()).into(holder.thumbImage);
            // App names are stored with Java escapes and are unescaped before display.
            holder.nameText.setText(StringEscapeUtils.unescapeJava(app.getName()));
        } catch (IllegalArgumentException e) {
            // Leaving through onBackPressed requires the context to be IslamicMoreAppAct.
            e.printStackTrace();
            ((IslamicMoreAppAct) context).onBackPressed();

        }
        return convertView;
    }

    /**
     * Holds the icon and name views, reused through the row's tag.
     */
    public class ViewHolder {
        ImageView thumbImage;
        TextView nameText;

    }
}
