/*
 * Shows a header image with a title and body text, filled in through setTxt and setImgLocal.
 * initView finds the three views by id itself. None of the fields carries a binding annotation, so
 * they are set by findViewById, not by the ButterKnife call.
 */
package com.lordatra.lordatra.main.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lordatra.lordatra.R;
import com.lordatra.lordatra.imageLoader.ILFactory;

public class HomeStrategyView extends ConstraintLayout {
    ImageView imgHead;
    TextView tvTitle;
    TextView tvContent;

    public HomeStrategyView(Context context) {
        this(context, null);
    }

    public HomeStrategyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeStrategyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        View view =  View.inflate(getContext(), R.layout.view_home_strategy, this);
        imgHead = view.findViewById(R.id.img_head);
         tvTitle = view.findViewById(R.id.tv_title);
         tvContent = view.findViewById(R.id.tv_content);
        ButterKnife.bind(view,this);
    }

    public void setTxt(String txtTitle,String txtContent){
        tvTitle.setText(txtTitle);
        tvContent.setText(txtContent);
    }

    /**
     * Takes a resource id rather than a URL and passes it, with imgHead, to the loader that
     * ILFactory returns; the third argument is passed as null.
     */
    public void setImgLocal(int id) {
        ILFactory.getLoader().loadResource(imgHead,  id, null );
    }
}
