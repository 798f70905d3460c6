/*
 * Fills the teacher QR screen from the "object" argument: name and phone on one text line, and the
 * QR image loaded from its URL. The close button finishes the hosting activity, so closing ends
 * the whole activity and not only this fragment.
 */
package com.belrefen.goods.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belrefen.course.R;
import com.belrefen.goods.model.SalesmanInfo;
import com.belrefen.util.ImageLoader;

/**
 * 课程顾问的二维码（参数 "object"：SalesmanInfo）
 */
public class TeacherQrFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.goods_fm_teacher_qr, container, false);
        SalesmanInfo info = getArguments() == null ? null : (SalesmanInfo) getArguments().getParcelable("object");
        // Without the argument, the text and image keep their layout defaults, and the close
        // button is still wired.
        if (info != null) {
            ((TextView) root.findViewById(R.id.goods_qr_name)).setText(info.getName() + " " + info.getPhone());
            ImageLoader.loadImage((ImageView) root.findViewById(R.id.goods_qr_img), info.getQrCode());
        }
        root.findViewById(R.id.goods_qr_close).setOnClickListener(v -> getActivity().finish());
        return root;
    }
}
