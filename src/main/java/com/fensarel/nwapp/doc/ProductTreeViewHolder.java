package com.fensarel.nwapp.doc;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fensarel.nwapp.R;
import com.unnamed.b.atv.model.TreeNode;

/**
 * A row of the product screens' category tree: the category's valueName, indented by level, with
 * an arrow (iv_icon) on the rows that hold children.
 */
public class ProductTreeViewHolder extends TreeNode.BaseNodeViewHolder<ProductCategory> {

    public ProductTreeViewHolder(Context context) {
        super(context);
    }

    @Override
    public View createNodeView(TreeNode node, ProductCategory value) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_product_tree, null, false);
        TextView tvName = view.findViewById(R.id.tv_name);
        ImageView ivIcon = view.findViewById(R.id.iv_icon);
        tvName.setText(value.getValueName());
        view.setPadding(node.getLevel() * 30, 0, 0, 0);
        ivIcon.setVisibility(node.isLeaf() ? View.INVISIBLE : View.VISIBLE);
        return view;
    }
}
