/*
 * Presents six security questions loaded from string resources and reports the one the user taps
 * to the host activity through FragmentListener3, then hides itself. The root view starts
 * INVISIBLE. setViewVisible(true) shows it and moves focus to it. Which item layout is used
 * depends on whether i() returns "firstSet". The listener is cleared in d(), and after that taps
 * are ignored.
 */
package com.baidu.privacy.component.fragments;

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

public class SecurityQuestionFragment extends Fragment implements AdapterView.OnItemClickListener {
    private static final String TAG = SecurityQuestionFragment.class.getSimpleName();
    private String param1;
    private String param2;
    private FragmentListener3 listener;
    private AbsListView listView;
    private ListAdapter listAdapter;
    private View rootView;
    private int selectedIndex = 0;
    private List questions = new ArrayList();

    @Override
    public void a(Bundle savedInstanceState) {
        super.a(savedInstanceState);

        // Arguments are optional; without them both params stay null.
        if (j() != null) {
            param1 = j().getString("param1");
            param2 = j().getString("param2");
        }
        if (questions == null) {
            questions = new ArrayList();
        }

        // The order of these calls is the list order, so position 0 is questionThree. If one
        // lookup fails, the questions added before it remain and the exception is ignored.
        try{
            questions.add(l().getString(R.string.questionThree));
            questions.add(l().getString(R.string.questionOne));
            questions.add(l().getString(R.string.questionTwo));
            questions.add(l().getString(R.string.questionFour));
            questions.add(l().getString(R.string.questionFive));
            questions.add(l().getString(R.string.questionSix));
        }catch(Exception e){
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        String from = i();

        rootView = inflater.inflate(R.layout.securityquestion_fragment, container, false);
        // Only the exact string "firstSet" selects the alternate item layout; null or any other
        // value gets the default one.
        if (from != null && from.equals("firstSet")) {
            listAdapter = new ArrayAdapter(k(),
                    R.layout.simplecustom_spinner_item2, questions);
        } else {
            listAdapter = new ArrayAdapter(k(),
                    R.layout.simplecustom_spinner_item, questions);
        }

        // Set the adapter
        listView = (AbsListView) rootView.findViewById(android.R.id.list);
        listView.setAdapter(listAdapter);

        // Set OnItemClickListener so we can be notified on item clicks
        listView.setOnItemClickListener(this);

        // Starts hidden until setViewVisible(true) is called.
        setViewVisible(false);
        return rootView;
    }

    @Override
    public void a(Activity activity) {
        super.a(activity);
        try {
            listener = (FragmentListener3) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void d() {
        super.d();
        // From here on, onItemClick ignores taps because of its null check.
        listener = null;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        if (listener != null) {
            // position indexes questions directly, because the ArrayAdapter was built over this
            // same list.
            listener.onQuestionSelected((String) questions.get(position));
            setViewVisible(false);
        }
    }

    public void setViewVisible(boolean visible) {
        if (visible) {
            rootView.setVisibility(View.VISIBLE);
            // The root is made focusable first so that requestFocus can give it focus.
            rootView.setFocusable(true);
            rootView.requestFocus();

        } else {
            rootView.setVisibility(View.INVISIBLE);
        }
    }

    public String getSelectedQuestion() {
        return (String) questions.get(selectedIndex);
    }

    public void clearBackground(){
        // Resource id 0 removes the background.
        rootView.setBackgroundResource(0);
    }
}
