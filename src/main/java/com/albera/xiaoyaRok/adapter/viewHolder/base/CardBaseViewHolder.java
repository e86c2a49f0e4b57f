/*
 * Abstract RecyclerView holder for card items. The constructor keeps the item view and runs the
 * subclass's initView. Callers feed data through bindData, which forwards to the overridable bind.
 * An error-fix listener can be attached that reports the question text and the screen position of
 * the tapped view.
 */
package com.albera.xiaoyaRok.adapter.viewHolder.base;

import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.albera.xiaoyaRok.R;

public abstract class CardBaseViewHolder<T> extends RecyclerView.ViewHolder {
    private OnErrorViewClick errorClickListener;
    private View rootView;

    /**
     * initView runs inside this constructor, before any subclass field initializers, so it should
     * only touch rootView and itemView.
     */
    protected CardBaseViewHolder(View itemView) {
        super(itemView);
        rootView = itemView;
        initView();
    }
    public abstract void initView();
    /**
     * Forwards to bind, which does nothing unless overridden; bindDataAt is a separate
     * position-aware hook with an empty default.
     */
    public void bindData(@Nullable T data){
        bind(data);
    }
    public void bind(@Nullable T data){}
    public void bindDataAt(@Nullable T data, int position){}

    /**
     * The click handler is only wired when the layout contains tv_error_fix; calling again
     * replaces the stored listener that the handler reads at click time.
     */
    public void setErrorViewClickListener(OnErrorViewClick listener){
        errorClickListener = listener;
        View errorFix = rootView.findViewById(R.id.tv_error_fix);
        if(errorFix != null){
            errorFix.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int[] points = new int[2];
                    v.getLocationOnScreen(points);
                    int top = points[1];
                    // Bottom is the screen y of the view's lower edge, for example a top of 300
                    // with a measured height of 40 gives 340.
                    int bottom = top + v.getMeasuredHeight();
                    // Layouts without tv_question report an empty string instead of question text.
                    if(null!= ((TextView) rootView.findViewById(R.id.tv_question))){
                        errorClickListener.onErrorFixClick(((TextView) rootView.findViewById(R.id.tv_question)).getText().toString(),bottom);
                    }else {
                        errorClickListener.onErrorFixClick("",bottom);
                    }
                }
            });
        }

    }
    public interface OnErrorViewClick{
        void onErrorFixClick(String content,int bottom);
    }
}
