/*
 * Binds a list of Family objects to rows of an AdapterView and marks with a checked icon the row
 * whose family id matches the current family. Callers replace the data with refreshFamilys, or
 * move the mark with setCurFamily, and both calls redraw the list. The check icon in every row
 * shares one click listener and carries its row's Family under the tag_family key, so the listener
 * can tell which family was tapped.
 */
package com.zenlavex.homemate.user.family;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlavex.homemate.R;
import com.zenlavex.homemate.bo.Family;

import java.util.List;

/**
 * 家庭列表的适配器
 */
public class FamilyListAdapter extends BaseAdapter {
    private List<Family> families;
    /**
     * May be null, in which case no row is checked.
     */
    private Family curFamily;
    private View.OnClickListener mClickListener;

    public FamilyListAdapter(List<Family> families, Family curFamily, View.OnClickListener mClickListener) {
        this.families = families;
        this.curFamily = curFamily;
        this.mClickListener = mClickListener;
    }

    public void refreshFamilys(List<Family> families) {
        this.families = families;
        notifyDataSetChanged();
    }

    public void setCurFamily(Family curFamily) {
        this.curFamily = curFamily;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return families.size();
    }

    @Override
    public Object getItem(int position) {
        return families.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id, so an id names a different family after
        // refreshFamilys reorders the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FamilyHolder holder;
        // Rows are recycled: a new row is inflated once and its views are cached in a FamilyHolder
        // tag, and a reused row gets that holder back instead of calling findViewById again.
        if (convertView == null) {
            convertView = View.inflate(parent.getContext(), R.layout.item_family_member, null);
            holder = new FamilyHolder();
            holder.familyIcon = (ImageView) convertView.findViewById(R.id.familyIcon);
            holder.familyCheck = (ImageView) convertView.findViewById(R.id.familyCheck);
            holder.familyName = (TextView) convertView.findViewById(R.id.familyName);
            holder.memberType = (TextView) convertView.findViewById(R.id.memberType);
            holder.memberName = (TextView) convertView.findViewById(R.id.memberName);
            convertView.setTag(holder);
        } else {
            holder = (FamilyHolder) convertView.getTag();
        }
        Family family = families.get(position);
        holder.familyName.setText(family.getFamilyName());
        holder.memberName.setText(family.getCreator());
        holder.familyCheck.setOnClickListener(mClickListener);
        // Families are matched by id rather than by object identity, so a Family loaded separately
        // still marks its row; the else branch is needed because a recycled row may still show the
        // checked icon from its previous family.
        if (curFamily != null && curFamily.getFamilyId().equals(family.getFamilyId())) {
            holder.familyCheck.setImageResource(R.drawable.checkitemcheck);
        }else {
            holder.familyCheck.setImageResource(R.drawable.checkitemuncheck);
        }
        // Set on every bind so a recycled check icon points at the family now in this row.
        holder.familyCheck.setTag(R.id.tag_family,family);
        return convertView;
    }

    private class FamilyHolder {
        //家图标
        ImageView familyIcon;
        //check键
        ImageView familyCheck;
        //家名
        TextView familyName;
        //成员类型
        TextView memberType;
        //成员昵称
        TextView memberName;

    }
}
