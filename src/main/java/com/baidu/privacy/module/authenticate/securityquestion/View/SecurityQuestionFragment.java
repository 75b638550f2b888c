/*
 * List fragment that offers a fixed set of security questions. The host activity must implement
 * QuestionSelectListener; it is told which question was tapped, and the list then hides itself.
 * onCreate loads the questions from string resources. onCreateView builds the adapter with an item
 * layout chosen by the fragment's tag. The list starts hidden and appears only after
 * setContentVisible(true).
 */
package com.baidu.privacy.module.authenticate.securityquestion.View;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListAdapter;

import com.baidu.privacy.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityQuestionFragment extends Fragment implements
        AdapterView.OnItemClickListener {
    private static final String TAG = SecurityQuestionFragment.class
            .getSimpleName();

    private QuestionSelectListener listener;
    private AbsListView listView;
    private ListAdapter adapter;

    private String mParam1;
    private String mParam2;

    private int selectedIndex = 0;
    /**
     * List order is both the display order and the index used by clicks and getSelectedQuestion.
     */
    private List questions = new ArrayList();
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString(
                    "param2");
        }

        if (questions == null) {
            questions = new ArrayList();
        }
        try {

            // Order is questionThree first, then One, Two, Four, Five and Six. Index 0 therefore
            // yields questionThree, and questionSix comes last, which SetSecurityQuestionsActivity
            // treats as the custom choice.
            this.questions.add(getResources().getString(
                    R.string.questionThree));
            this.questions.add(getResources().getString(
                    R.string.questionOne));
            this.questions.add(getResources().getString(
                    R.string.questionTwo));
            this.questions.add(getResources().getString(
                    R.string.questionFour));
            this.questions.add(getResources().getString(
                    R.string.questionFive));
            this.questions.add(getResources().getString(
                    R.string.questionSix));

        } catch (Exception e) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        String firstScreen = getTag();
        rootView = inflater.inflate(R.layout.securityquestion_fragment,
                container, false);
        // The tag "firstSet" selects the alternate item layout; any other tag, or none, uses the
        // default layout.
        if (firstScreen != null && firstScreen.equals("firstSet")) {
            adapter = new ArrayAdapter(getActivity(),
                    R.layout.simplecustom_spinner_item2, questions);
        } else {
            adapter = new ArrayAdapter(getActivity(),
                    R.layout.simplecustom_spinner_item, questions);
        }

        listView = (AbsListView) rootView.findViewById(android.R.id.list);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        // Hidden by default; the host shows it through setContentVisible.
        setContentVisible(false);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Throws at attach time if the host does not implement QuestionSelectListener, so
            // onItemClick can rely on the cast.
            listener = (QuestionSelectListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that clicks after detach are ignored by onItemClick's null check.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (null != listener) {
            // position indexes the same list that the adapter shows.
            listener.onQuestionSelected((String) this.questions.get(position));
            setContentVisible(false);
        }
    }

    /**
     * Showing also takes focus. Hiding uses INVISIBLE, so the layout keeps its space.
     */
    public void setContentVisible(boolean visible) {
        if (visible) {

            rootView.setVisibility(View.VISIBLE);
            rootView.setFocusable(true);
            rootView.requestFocus();

        } else {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public String getSelectedQuestion() {
        // selectedIndex is never reassigned, so this always returns the first entry,
        // questionThree's text.
        return (String) this.questions.get(this.selectedIndex);
    }

    public void clearBackground() {
        // Resource 0 removes the background.
        this.rootView.setBackgroundResource(0);
    }
}
