/*
 * Shows a reading list screen of twelve horizontally scrolling rows, each filled from a fixed list
 * of book entries written into getData. onCreate turns on options-menu callbacks and onCreateView
 * inflates the layout. onViewCreated makes the host's toolbar title visible, finds the twelve
 * RecyclerViews, gives each its own horizontal LinearLayoutManager and then calls getData. getData
 * empties the twelve list fields, refills each with LearnBookRecycleModel entries and binds each
 * list to a new LearnBookRecycleAdapter on its row; the fragment itself reads nothing from storage
 * or the network. onCreateOptionsMenu empties the options menu whenever this fragment is asked to
 * add to it.
 */
package com.cynolix.proxii.Fragments;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynolix.proxii.Adapters.LearnBookRecycleAdapter;
import com.cynolix.proxii.ModelClasses.LearnBookRecycleModel;
import com.cynolix.proxii.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps one RecyclerView reference and one list per row. onViewCreated wires the rows and getData
 * fills them, and getData relies on those view lookups having already run.
 */
public class LearnFragment extends Fragment {
    /**
     * The two featured rows. Like the topic rows below, these fields are assigned only in
     * onViewCreated, so they are null until the first view is created and are reassigned each time
     * the view is recreated.
     */
    RecyclerView recyclerView_PopularRightNow, recyclerView_TopRated;
    /**
     * The ten topic rows. Each one pairs with exactly one list field and one R.id in
     * learn_fragment_layout, and getData binds them by that pairing.
     */
    RecyclerView recyclerView_substance, recyclerView_austim, recyclerView_mood, recyclerView_anxiety, recyclerView_dementia, recyclerView_thought, recyclerView_trauma, recyclerView_impulse, recyclerView_parenting, recyclerView_eating;
    /**
     * Reassigned once per row in getData, so after getData returns it refers only to the last
     * row's adapter. The other rows keep their adapters through setAdapter, not through this
     * field, so changing this field later does not affect them.
     */
    LearnBookRecycleAdapter learnBookRecycleAdapter;
    /**
     * These lists are created with the fragment instance, not with its view, so they outlive a
     * destroyed view. getData() empties each one before filling it, so a recreated view shows each
     * book once.
     */
    List<LearnBookRecycleModel> learntop = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learnpopular = new ArrayList<LearnBookRecycleModel>();
    /**
     * The list names do not always match the RecyclerView names: learnanmood feeds
     * recyclerView_mood, learnansubstance feeds recyclerView_substance, learndemantia feeds
     * recyclerView_dementia and learnaustim feeds recyclerView_austim. Match each list to its row
     * by the setAdapter calls in getData, not by spelling.
     */
    List<LearnBookRecycleModel> learnanxiety = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learnanmood = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learnansubstance = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learndemantia = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learnthought = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learnaustim = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learntrauma = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learnimpulse = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learnparenting = new ArrayList<LearnBookRecycleModel>();
    List<LearnBookRecycleModel> learneating = new ArrayList<LearnBookRecycleModel>();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Without this call the framework never calls onCreateOptionsMenu below for this fragment,
        // so the menu.clear() there would never run and items added by the host activity would
        // stay visible while this fragment is shown.
        setHasOptionsMenu( true );
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself. Passing true would make inflate return the container rather than the new view
        // and would try to add the view to a parent twice.
        return inflater.inflate( R.layout.learn_fragment_layout, container, false );
    }

    /**
     * Runs after onCreateView returns, so getView() below gives the same view that arrives here as
     * view. All lookups, layout managers and the getData call must happen here or later, because
     * getData calls methods on every RecyclerView field.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

        // The title TextView lives in the host activity's layout, not in this fragment's, so it is
        // looked up through getActivity(). If the host has no view with this id, findViewById
        // returns null and setVisibility on the next line throws a NullPointerException.
        TextView toolbar_text = (TextView) getActivity().findViewById( R.id.toolbar_text );

        // Made visible here only. Nothing in this fragment hides the title again, so it stays
        // visible after this fragment's view goes away unless other code changes it.
        toolbar_text.setVisibility( View.VISIBLE );

        // Each row gets its own LinearLayoutManager because a layout manager can be attached to
        // only one RecyclerView at a time, and setLayoutManager throws if it is reused. HORIZONTAL
        // with reverseLayout false lays out each row from its start edge in list order, so index 0
        // of each list appears first.
        LinearLayoutManager layoutManager_TopRated = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_PopularRightNow = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_anxiety = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_mood = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_substance = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_dementia = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_thought = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_austim = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_trauma = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_impulse = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_parenting = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );
        LinearLayoutManager layoutManager_eating = new LinearLayoutManager( getContext(), LinearLayoutManager.HORIZONTAL, false );


        // Each id must exist in learn_fragment_layout. A missing id gives a null field, and the
        // first setNestedScrollingEnabled call on it below throws a NullPointerException.
        recyclerView_TopRated = (RecyclerView) getView().findViewById( R.id.recyclerView_TopRated );
        recyclerView_PopularRightNow = (RecyclerView) getView().findViewById( R.id.recyclerView_PopularRightNow );
        recyclerView_anxiety = (RecyclerView) getView().findViewById( R.id.recyclerView_anxiety );
        recyclerView_mood = (RecyclerView) getView().findViewById( R.id.recyclerView_mood );
        recyclerView_substance = (RecyclerView) getView().findViewById( R.id.recyclerView_substance );
        recyclerView_dementia = (RecyclerView) getView().findViewById( R.id.recyclerView_dementia );
        recyclerView_thought = (RecyclerView) getView().findViewById( R.id.recyclerView_thought );
        recyclerView_austim = (RecyclerView) getView().findViewById( R.id.recyclerView_austim );
        recyclerView_trauma = (RecyclerView) getView().findViewById( R.id.recyclerView_trauma );
        recyclerView_impulse = (RecyclerView) getView().findViewById( R.id.recyclerView_impulse );
        recyclerView_parenting = (RecyclerView) getView().findViewById( R.id.recyclerView_parenting );
        recyclerView_eating = (RecyclerView) getView().findViewById( R.id.recyclerView_eating );


        // With nested scrolling off, each row no longer passes its scroll distances to a
        // nested-scrolling ancestor. The rows still scroll horizontally on their own, and a
        // scrolling parent handles its own drags without taking part in theirs.
        recyclerView_TopRated.setNestedScrollingEnabled( false );
        recyclerView_PopularRightNow.setNestedScrollingEnabled( false );
        recyclerView_anxiety.setNestedScrollingEnabled( false );
        recyclerView_mood.setNestedScrollingEnabled( false );
        recyclerView_substance.setNestedScrollingEnabled( false );
        recyclerView_dementia.setNestedScrollingEnabled( false );
        recyclerView_thought.setNestedScrollingEnabled( false );
        recyclerView_austim.setNestedScrollingEnabled( false );
        recyclerView_trauma.setNestedScrollingEnabled( false );
        recyclerView_impulse.setNestedScrollingEnabled( false );
        recyclerView_parenting.setNestedScrollingEnabled( false );
        recyclerView_eating.setNestedScrollingEnabled( false );

        // A RecyclerView without a layout manager lays out no children, so each row shows nothing
        // until this is set. It is set before getData attaches the adapters, so the first layout
        // pass after binding already has a manager.
        recyclerView_TopRated.setLayoutManager( layoutManager_TopRated );
        recyclerView_PopularRightNow.setLayoutManager( layoutManager_PopularRightNow );
        recyclerView_anxiety.setLayoutManager( layoutManager_anxiety );
        recyclerView_mood.setLayoutManager( layoutManager_mood );
        recyclerView_substance.setLayoutManager( layoutManager_substance );
        recyclerView_dementia.setLayoutManager( layoutManager_dementia );
        recyclerView_thought.setLayoutManager( layoutManager_thought );
        recyclerView_austim.setLayoutManager( layoutManager_austim );
        recyclerView_trauma.setLayoutManager( layoutManager_trauma );
        recyclerView_impulse.setLayoutManager( layoutManager_impulse );
        recyclerView_parenting.setLayoutManager( layoutManager_parenting );
        recyclerView_eating.setLayoutManager( layoutManager_eating );

        // Called last so that every RecyclerView field is non-null and has its layout manager when
        // getData calls setAdapter on it. onViewCreated runs again each time the view is
        // recreated, so getData also runs again; that is why it clears the lists first.
        getData();
    }

    /**
     * Fills the twelve lists in a fixed order and binds each list to its row, repeating the same
     * steps for each: add entries, create an adapter, set it on the row, notify. Calling it before
     * onViewCreated has set the RecyclerView fields makes the first setAdapter call throw a
     * NullPointerException.
     */
    void getData() {
        // Arrays.asList wraps the twelve field references in a fixed-size list only so that one
        // loop can reach all of them. A new row's list must be added here too; otherwise, when the
        // view is recreated, its 2 entries become 4 and every book appears twice.
        for (List<LearnBookRecycleModel> list : Arrays.asList(learntop, learnpopular, learnanxiety, learnanmood, learnansubstance, learndemantia, learnthought, learnaustim, learntrauma, learnimpulse, learnparenting, learneating)) {
            list.clear();
        }
        //top rated
        learntop.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=B00JCW0BCY&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Being Mortal: Medicine and What Matters in the End", "Atul Gwande"
                , "https://www.amazon.com/gp/product/B00JCW0BCY/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=B00JCW0BCY&linkCode=as2&tag=myproxi-20&linkId=820af822665e8d4d840992a8c40d1d73" ) );

        // Every entry takes four strings in the same order in every row: a cover image request
        // address, the title, the author text, and a product page address. Keep that order when
        // adding entries, since all twelve rows use the same model and adapter types.
        learntop.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1572244259&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Get Out of Your Mind and Into Your Life: The New Acceptance and Commitment Therapy", " Steven Hayes"
                , "https://www.amazon.com/gp/product/1572244259/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1572244259&linkCode=as2&tag=myproxi-20&linkId=d72f48099507d93f6e4677bb6a7156c6" ) );

        learntop.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=080701429X&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Man's Search for Meaning", "Victor Frankl"
                , "https://www.amazon.com/gp/product/080701429X/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=080701429X&linkCode=as2&tag=myproxi-20&linkId=0ab2d533723dfb0f5fcfa8dfd53a760e" ) );

        learntop.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1593859759&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The Mindful Path to Self-Compassion: Freeing Yourself from Destructive Thoughts and Emotions", "Christopher Germer"
                , "https://www.amazon.com/gp/product/1593859759/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1593859759&linkCode=as2&tag=myproxi-20&linkId=cc3d4a03ab011a81a43a986a68fb4561" ) );

        learntop.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0316113514&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Spark: The Revolutionary New Science of Exercise and the Brain", "John Ratey"
                , "https://www.amazon.com/gp/product/0316113514/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0316113514&linkCode=as2&tag=myproxi-20&linkId=a6a4472202c1c3f38d3c0ef4ed79742b" ) );


        // The adapter is created only after all five adds, so its first bind sees the full list
        // and the top row shows 5 items in the order they were added. The fragment itself is
        // passed as the third argument, along with the context and the list.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learntop, LearnFragment.this );
        // setAdapter is what ties this adapter to the row. When the field is reassigned for the
        // next row, this row keeps this adapter.
        recyclerView_TopRated.setAdapter( learnBookRecycleAdapter );
        // Called right after setAdapter on a list that is already full. Each row repeats the same
        // create, set and notify steps, and a new row should keep the same order, with its list
        // filled before its adapter is created.
        learnBookRecycleAdapter.notifyDataSetChanged();

        //popular right now
        learnpopular.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1439190763&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Flourish: A Visionary New Understanding of Happiness and Well-Being", "Martin Seligman"
                , "https://www.amazon.com/gp/product/1439190763/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1439190763&linkCode=as2&tag=myproxi-20&linkId=aa708ab7675d60b6b94e0d212a407394" ) );
        // The popular row gets 4 entries, and the order of these add calls is the order the row
        // shows them in.
        learnpopular.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1590305841&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The Happiness Trap: How to Stop Struggling and Start Living", "Russ Harris"
                , "https://www.amazon.com/gp/product/1590305841/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1590305841&linkCode=as2&tag=myproxi-20&linkId=7fe3f9bf6701cc066ee396b810d3d88b" ) );

        learnpopular.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0307352153&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Quiet: The Power of Introverts in a World That Can't Stop Talking", "Susan Cain"
                , "https://www.amazon.com/gp/product/0307352153/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0307352153&linkCode=as2&tag=myproxi-20&linkId=6caffe9b5b1c23dd4cb92da9b3fa8b96" ) );

        learnpopular.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1572246901&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Stop Walking on Egg Shells: Taking Your Life Back When Someone You Care About Has Borderline Personality Disorder", "Paul Mason and Randi Kreger"
                , "https://www.amazon.com/gp/product/1572246901/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1572246901&linkCode=as2&tag=myproxi-20&linkId=eaee0ef0e39fc083e600c2594ad02fde" ) );

        // Same steps as the top row, now for learnpopular. From here on the adapter field refers
        // to this adapter and no longer to the top row's.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnpopular, LearnFragment.this );
        recyclerView_PopularRightNow.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //anxiety
        learnanxiety.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1626252157&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The Anxiety and Phobia Workbook", "Edmund Bourne"
                , "https://www.amazon.com/gp/product/1626252157/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1626252157&linkCode=as2&tag=myproxi-20&linkId=93d5ea7c5ab13685f1806eb3ebb19792" ) );

        // The anxiety row has 2 entries.
        learnanxiety.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=B00DEKC5WY&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The Worry Trap: How to Free Yourself from Worry & Anxiety using Acceptance and Commitment Therapy", "Chad LeJeune"
                , "https://www.amazon.com/gp/product/B00DEKC5WY/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=B00DEKC5WY&linkCode=as2&tag=myproxi-20&linkId=08d38f9549ccae0ab5d9e9ba65a0edec" ) );

        // Binds the 2 anxiety entries to recyclerView_anxiety.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnanxiety, LearnFragment.this );
        recyclerView_anxiety.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //Mood
        learnanmood.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0452281326&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The Feeling Good Handbook", "David Burns"
                , "https://www.amazon.com/gp/product/0452281326/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0452281326&linkCode=as2&tag=myproxi-20&linkId=ae17f69592fbca007e00edfc515b3a48" ) );

        // The mood row has 4 entries, added in the order shown.
        learnanmood.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=019537102X&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Overcoming Depression: A Cognitive Therapy Approach", "Mark Gilson, Arther Freeman, M. Jane Yates and Sharon Morgillo Freeman"
                , "https://www.amazon.com/gp/product/019537102X/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=019537102X&linkCode=as2&tag=myproxi-20&linkId=214fae5ca54991ba8492ed516adfadda" ) );

        learnanmood.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0199772673&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "United Protocol for Transdiagnostic Treatment of Emotional Disorders Workbook", "David Barlow and Kristen Ellard"
                , "https://www.amazon.com/gp/product/0199772673/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0199772673&linkCode=as2&tag=myproxi-20&linkId=b5dc98e894d78df31e967561752e45e3" ) );

        learnanmood.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1462520421&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Mind over Mood", "Dennis Greenberger PhD and Christine A. Padesky PhD"
                , "https://www.amazon.com/gp/product/1462520421/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1462520421&linkCode=as2&tag=myproxi-20&linkId=2465393975e801ca4e804686503256be" ) );


        // learnanmood, with its 4 entries, goes to recyclerView_mood.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnanmood, LearnFragment.this );
        recyclerView_mood.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //substance
        learnansubstance.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1476709483&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Beyond Addiction: How Science and Kindness Help People Change", "Jeffery Foote, Carrie Wilkens, Nicole Kosanke, Stephanie Higgs"
                , "https://www.amazon.com/gp/product/1476709483/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1476709483&linkCode=as2&tag=myproxi-20&linkId=23636c7f16ef87273735b60f64b5aac6" ) );

        // The second of the 2 substance entries.
        learnansubstance.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0670025704&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Inside Rehab: The Surprising Truth about Addiction Treatment - and How to Get Help That Works", "Anne Fletcher"
                , "https://www.amazon.com/gp/product/0670025704/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0670025704&linkCode=as2&tag=myproxi-20" ) );


        // learnansubstance goes to recyclerView_substance with its 2 entries.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnansubstance, LearnFragment.this );
        recyclerView_substance.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //dementia
        learndemantia.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1455521159&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The 36-Hour Day: A Family Guide to Caring for People Who Have Alzheimer Disease, Related Dementias, and Memory Loss", "Nancy L. Mace and Peter V. Rabins"
                , "https://www.amazon.com/gp/product/1455521159/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1455521159&linkCode=as2&tag=myproxi-20&linkId=21572cbff2f337b773da2b4c745b9117" ) );

        // The second of the 2 dementia entries.
        learndemantia.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=B01N4HY6GK&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Creating Moments of Joy for the Person with Alzheimer's or Dementia: A Journal for Caregivers, Fourth Edition", "Jolene Brackey"
                , "https://www.amazon.com/gp/product/B01N4HY6GK/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=B01N4HY6GK&linkCode=as2&tag=myproxi-20&linkId=c8884d17510063907d58c9ec6a1a60c9" ) );


        // learndemantia, spelled as it stands, goes to recyclerView_dementia.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learndemantia, LearnFragment.this );
        recyclerView_dementia.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //thought disorder
        learnthought.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1906254222&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Living with Voices: 50 Stories of Recovery", "Marcus Romme and Sandra Escher"
                , "https://www.amazon.com/gp/product/1906254222/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1906254222&linkCode=as2&tag=myproxi-20&linkId=5a364f367d94c65b62889d9c8f4449b8" ) );

        // The second of the 2 thought-disorder entries.
        learnthought.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1594865442&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Agnes's Jacket: A Psychologist's Search for the Meanings of Madness", "Gail Hornstein"
                , "https://www.amazon.com/gp/product/1594865442/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1594865442&linkCode=as2&tag=myproxi-20&linkId=c148878fc1b677d3b6be70054ecef31a" ) );


        // learnthought, with its 2 entries, goes to recyclerView_thought.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnthought, LearnFragment.this );
        recyclerView_thought.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //autism
        learnaustim.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1416549013&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Born on a Blue Day", "Daniel Tammet"
                , "https://www.amazon.com/gp/product/1416549013/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1416549013&linkCode=as2&tag=myproxi-20&linkId=96d0da15e12d54b1dc32f23c048d14d3" ) );

        // The autism row grows to 6 entries with the adds that follow.
        learnaustim.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0988324709&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Ido in Autismland: Climbing Out of Autism’s Silent Prison", "Ido Kedar"
                , "https://www.amazon.com/gp/product/0988324709/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0988324709&linkCode=as2&tag=myproxi-20&linkId=c15abeb0b9d6a2a91dc76229604a0811" ) );

        learnaustim.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0970132018&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Thinking about you, thinking about me.", "Michelle Garcia Winner"
                , "https://www.amazon.com/gp/product/0970132018/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0970132018&linkCode=as2&tag=myproxi-20&linkId=60393c768a55b25e9f48652cddce09a9" ) );

        learnaustim.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1611450225&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "How Can I Talk If My Lips Don't Move?: Inside My Autistic Mind", "Tito Rajarshi Mukhopadhyay"
                , "https://www.amazon.com/gp/product/1611450225/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1611450225&linkCode=as2&tag=myproxi-20&linkId=c746c09a7851667fac6cc339265966f0" ) );

        learnaustim.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1462517471&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "A Parent's Guide to High-Functioning Autism Spectrum Disorder, Second Edition: How to Meet the Challenges and Help Your Child Thrive", "Sally Ozonoff PhD and Geraldine Dawson PhD"
                , "https://www.amazon.com/gp/product/1462517471/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1462517471&linkCode=as2&tag=myproxi-20&linkId=6243bb2f1becbec3d62ac92928bc3893" ) );

        learnaustim.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0131421131&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Applied Behavior Analysis (2nd Edition)", "John O. Cooper and Timothy E. Heron"
                , "https://www.amazon.com/gp/product/0131421131/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0131421131&linkCode=as2&tag=myproxi-20&linkId=935b76ad5ac4bf7ab2c8ae547192e38c" ) );


        // learnaustim goes to recyclerView_austim, the row with 6 entries.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnaustim, LearnFragment.this );
        recyclerView_austim.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //trauma
        learntrauma.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0195308484&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Reclaiming Your Life from a Traumatic Experience: A Prolonged Exposure Treatment Program (Treatments That Work)", "Barbara Rothbaum and Edna Foa"
                , "https://www.amazon.com/gp/product/0195308484/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0195308484&linkCode=as2&tag=myproxi-20&linkId=24bb4bfbb3eab34c03fb95a32d1b5c26" ) );


        // The trauma row has a single entry, so its adapter is bound to a list of size 1 and the
        // row shows one item.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learntrauma, LearnFragment.this );
        recyclerView_trauma.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //impulse=adhd
        learnimpulse.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=B00OKRFQIK&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The Adult ADHD Tool Kit: Using CBT to Facilitate Coping Inside and Out", "J Russell,Ramsay and Anthony L. Rostain"
                , "https://www.amazon.com/gp/product/B00OKRFQIK/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=B00OKRFQIK&linkCode=as2&tag=myproxi-20&linkId=1e681916bc646a2d0fc0cd198dc7335b" ) );

        // The impulse row grows to 4 entries with this add and the two after it.
        learnimpulse.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1886941742&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "More Attention, Less Deficit: Success Strategies for Adults with ADHD", "Ari Tuckman"
                , "https://www.amazon.com/gp/product/1886941742/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1886941742&linkCode=as2&tag=myproxi-20&linkId=1b76d5f35d4867094d4e2cfd9b8bb367" ) );

        learnimpulse.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0553381172&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Stop obsessing!: How to overcome your obsessions and compulsions (revised)", "Edna Foa & Reid Wilson"
                , "https://www.amazon.com/gp/product/0553381172/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0553381172&linkCode=as2&tag=myproxi-20&linkId=fb3e8f0e5861aa8cd01caae86e03a43e" ) );

        learnimpulse.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1606233386&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Taking Charge of Adult ADHD", "Russell Barkley"
                , "https://www.amazon.com/gp/product/1606233386/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1606233386&linkCode=as2&tag=myproxi-20&linkId=c8688cbad107f15d1ee109997a511310" ) );


        // learnimpulse, with its 4 entries, goes to recyclerView_impulse.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnimpulse, LearnFragment.this );
        recyclerView_impulse.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //parenting

        learnparenting.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1592408419&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Daring Greatly: How the Courage to be Vulnerable Changes the Way We Live, Love, Parent and Lead", "Brene Brown"
                , "https://www.amazon.com/gp/product/1592408419/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1592408419&linkCode=as2&tag=myproxi-20&linkId=8f543af4c33536100ea3ecbd236c9d8f" ) );

        // From here on the parenting and eating entries put the title and the author on separate
        // lines. The argument order is unchanged: image address, title, author, product page
        // address.
        learnparenting.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0345405730&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Dreamers, Discoverers, and Dynamos: How to Help the child Who is Bright, Bored, and Having Problems at School"
                , "Lucy Jo Palladino"
                , "https://www.amazon.com/gp/product/0345405730/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0345405730&linkCode=as2&tag=myproxi-20&linkId=3941617ccd4930b0e3731364a466a6a0" ) );

        learnparenting.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1451663889&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "How to Talk So Kids Will Listen and Listen So Kids Will Talk"
                , "Adele Faber and Eliane Mazlish"
                , "https://www.amazon.com/gp/product/1451663889/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1451663889&linkCode=as2&tag=myproxi-20&linkId=271ec893e30af7cd2135f40199ab811c" ) );

        learnparenting.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0553393057&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Untangled: Guiding Teenage Girls through the Seven Transitions into Adulthood"
                , "Lisa Damour"
                , "https://www.amazon.com/gp/product/0553393057/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0553393057&linkCode=as2&tag=myproxi-20&linkId=a653efd5f42c33523baf3b41181da437" ) );

        learnparenting.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0062270451&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "The explosive child"
                , "Ross Green"
                , "https://www.amazon.com/gp/product/0062270451/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0062270451&linkCode=as2&tag=myproxi-20&linkId=606bb0ccaa7e2db5db8c4a12776f20bf" ) );

        learnparenting.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0195181514&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "If Your Adolescent Has an Anxiety Disorder: An Essential Resource for Parents (Adolescent Mental Health Initiative)"
                , "Edna Foa"
                , "https://www.amazon.com/gp/product/0195181514/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0195181514&linkCode=as2&tag=myproxi-20&linkId=607ab111a59072d3089d88cd7f3ff70b") );

        learnparenting.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=1462507891&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Taking Charge of ADHD, Third Edition: The Complete, Authoritative Guide for Parents"
                , "Russell Barkley"
                , "https://www.amazon.com/gp/product/1462507891/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=1462507891&linkCode=as2&tag=myproxi-20&linkId=c46122e575226e2afe24a4e5fa90dc7b" ) );

        // learnparenting goes to recyclerView_parenting with 7 entries, the longest of the twelve
        // rows.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learnparenting, LearnFragment.this );
        recyclerView_parenting.setAdapter( learnBookRecycleAdapter );
        learnBookRecycleAdapter.notifyDataSetChanged();

        //eating
        learneating.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=146251748X&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Help Your Teenager Beat an Eating Disorder"
                , "James Lock and Daniel le Grange"
                , "https://www.amazon.com/gp/product/146251748X/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=146251748X&linkCode=as2&tag=myproxi-20&linkId=ba2be586352cab8128f655a67f788ae8" ) );

        // The second of the 2 eating entries.
        learneating.add( new LearnBookRecycleModel( "https://ws-na.amazon-adsystem.com/widgets/q?_encoding=UTF8&MarketPlace=US&ASIN=0415431581&ServiceVersion=20070822&ID=AsinImage&WS=1&Format=_SL250_&tag=myproxi-20"
                , "Skills-based Learning for Caring for a Loved One with an Eating Disorder"
                , "Janet Treasure, Grainne Smith and Anna Crane"
                , "https://www.amazon.com/gp/product/0415431581/ref=as_li_tl?ie=UTF8&camp=1789&creative=9325&creativeASIN=0415431581&linkCode=as2&tag=myproxi-20&linkId=9e6101ed657cad422c9d041f62f677e6" ) );


        // The last row's list is bound to recyclerView_eating in the same way as the others.
        learnBookRecycleAdapter = new LearnBookRecycleAdapter( getContext(), learneating, LearnFragment.this );
        recyclerView_eating.setAdapter( learnBookRecycleAdapter );
        // This is the last binding. When getData returns, learnBookRecycleAdapter refers to the
        // eating row's adapter, and 41 entries have been bound across the twelve rows (5, 4, 2, 4,
        // 2, 2, 2, 6, 1, 4, 7 and 2 in binding order).
        learnBookRecycleAdapter.notifyDataSetChanged();
    }

    /**
     * The framework calls this only because onCreate set hasOptionsMenu. The inflater is not used,
     * and this fragment adds no items of its own.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host activity fills the menu before any fragment is asked. This call therefore
        // removes the activity's items and any items from fragments asked before this one, though
        // a fragment asked after this one can still add its own.
        menu.clear();
    }
}
