/*
 * Builds the home screen: three fixed label lists (genres, languages, artists) are shown one at a
 * time through a segmented control. Tapping a card opens the search fragment with a query built
 * from its label and may show the interstitial ad shared through MainActivity. The fragment also
 * drives a Google Sign-In to Firebase flow: the sign-in button launches an intent for result,
 * onActivityResult turns the returned account into a Firebase credential, and success saves email
 * and name in AppPreference and hides the button. A saved email hides the button again the next
 * time the view is created.
 */
package com.renbevo.freemusic.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fontometrics.Fontometrics;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.plus.PlusShare;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.auth.GoogleAuthProvider;
import com.renbevo.freemusic.AppPreference;
import com.renbevo.freemusic.MainActivity;
import com.renbevo.freemusic.R;
import com.renbevo.freemusic.util.NavigationHelper;

import info.hoang8f.android.segmented.SegmentedGroup;

/**
 * Must be hosted by an AppCompatActivity, because onAttach casts its context to that type and
 * onCreateOptionsMenu later uses it for the action bar.
 */
public class MainFragment extends Fragment {
    /**
     * Genre labels, each passed unchanged as the search query; array order fixes each row's
     * position and so its background color.
     */
    public String[] genersCollection = new String[]{"Pop Music", "Classical Music", "Hip Hop Music", "Rap Music", "Gospel Music", "Country Music", "Kpop", "Rock Music", "Heavy Metal Music", "Soul Music", "EDM Music", "House Music", "Dance Music", "OPM Music", "Worship Music", "Reggae Music", "Latin Music", "R&B Music", "Indie Music", "Praise Music", "Folk Music", "Jazz Music", "Americana Music", "Christian Music", "Islamic Music", "Funk Songs", "Meditation Music", "Blues Music", "Romance Music", "Trap Music", "Relaxing Music", "Trance Music", "Acoustic Music"};
    /**
     * Language labels for the two-column grid; on tap, " Music Video" is appended to the label
     * before searching.
     */
    public String[] languageCollection = new String[]{"English", "French", "Latin", "Russian", "German", "Spanish", "Portuguese", "Chinese", "Arabic", "Japanese", "Korean", "Hindi", "Indonesian", "Thai", "Brazilian", "Afrikaans", "Albanian", "Amharic", "Arabic", "Armenian", "Azerbaijani", "Basque", "Belarusian", "Bengali", "Bosnian", "Bulgarian", "Catalan", "Cebuano", "Chinese", "Corsican", "Croatian", "Czech", "Danish", "Dutch", "Esperanto", "Estonian", "Filipino", "Finnish", "French", "Galician", "Georgian", "Greek", "Gujarati", "Haitian", "Hausa", "Hawaiian", "Hebrew", "Hmong", "Hungarian", "Igbo", "Irish", "Italian", "Javanese", "Kannada", "Kazakh", "Khmer", "Kurdish", "Kyrgyz", "Lao", "Latvian", "Lithuania", "Macedonian", "Malay", "Malayalam", "Marathi", "Mongolian", "Myanmar", "Nepali", "Norwegian", "Pashto", "Persian", "Polish", "Punjabi", "Samoan", "Sindhi", "Sinhala", "Slovak", "Slovenian", "Somali", "Spanish", "Sudanese", "Swahii", "Swedish", "Tajik", "Tamil", "Telugu", "Turkish", "Ukrainian", "Urdu", "Vietnamese", "Welsh", "Yoruba"};
    public String[] artistCollection = new String[]{"Justin Bieber", "Rihanna", "Katy Perry", "Eminem", "Taylor Swift", "One Direction", "Ed Sheeran", "Ariana Grande", "Skrillex", "Bruno Mars", "Shakira", "Adele", "David Guetta", "Chris Brown", "Maroon 5", "Selena Gomez", "Pentatonix", "Nicki Minaj", "Beyonce", "Wiz Khalifa", "Enrique Iglesias", "Calvin Harris", "Luis Fonsi", "Avicii", "Demi Lovato", "Maluma", "The Chainsmokers", "Boyce Avenue", "Miley Cyrus", "Nicky Jam", "ColdPlay", "Lindsey Stirling", "Fifth Harmony", "Shawn Mendes", "Pitbull", "Sia", "Kurt Schneider", "Mattybraps", "Major Lazer", "BigBang", "Jason Derulo", "Drake", "Ellie Goulding", "Romeo Santos", "Imagine Dragons", "Michael Jacson", "Avril Lavigne", "Martin Garrix", "Lonely Island", "Jennifer Lopez", "DJ Snake", "Anitta", "Jeffree Star", "Iggy Azalea", "Britney Spears", "Prince Royce", "DJ Khaled", "Arijit Singh", "Lata Mangeshkar", "Alka Yagnik", "Udit Narayan", "Sahir Ali Bagga", "Kumar Sanu", "Shreya Ghoshal", "Neha Kakkar", "Sonu Nigam", "Badshah", "Mohammed Rafi", "Kishore Kumar", "Meet Bros", "Falguni Pathak", "Asha Bhosle", "Palak Muchhal", "Anuradha Paudwal", "Rahat Fateh Ali Khan", "Atif Aslam", "Pawan Singh"};
    /**
     * Background colors picked by position % 6, so rows cycle through the first six entries;
     * position 13 gives 13 % 6 = 1, which is secondColor.
     */
    int[] color = {R.color.firstColor, R.color.secondColor, R.color.thirdColor, R.color.fourthColor, R.color.fifthColor, R.color.sixthColor, R.color.firstColor, R.color.secondColor, R.color.thirdColor, R.color.fourthColor, R.color.fifthColor, R.color.sixthColor,};
    private static final String TAG = "GoogleActivity";
    /**
     * Tags the Google sign-in intent so onActivityResult can tell its result apart; the share
     * intent uses 112, which that method passes only to super.
     */
    private static final int RC_SIGN_IN = 9001;
    /**
     * Both set in onCreateView; signIn and firebaseAuthWithGoogle assume that has already run.
     */
    private FirebaseAuth mAuth;
    private GoogleSignInClient mGoogleSignInClient;
    private SignInButton signInButton;
    private AppCompatActivity activity;
    /**
     * Created per view; its email decides whether the sign-in button shows, and a successful
     * sign-in writes email and name back into it.
     */
    AppPreference appPreference;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException if the host is not an AppCompatActivity; the stored reference
        // feeds the action bar setup in onCreateOptionsMenu.
        this.activity = (AppCompatActivity) context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, so the search action would not appear.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        appPreference = new AppPreference(getActivity());
        final RecyclerView rvGeners = view.findViewById(R.id.rvGenres);
        // The backing arrays never change length, so the list's size does not depend on its
        // adapter's contents.
        rvGeners.setHasFixedSize(true);
        rvGeners.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvGeners.setAdapter(new GenersAdapter(genersCollection));

        final RecyclerView rvLanguage = view.findViewById(R.id.rvLanguage);
        rvLanguage.setHasFixedSize(true);
        // Two vertical columns whose items may differ in height, giving a staggered layout for the
        // language cards.
        rvLanguage.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        rvLanguage.setAdapter(new LanguageAdapter(languageCollection));

        final RecyclerView rvArtists = view.findViewById(R.id.rvArtists);
        rvArtists.setHasFixedSize(true);
        rvArtists.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvArtists.setAdapter(new ArtistsAdapter(artistCollection));
        // Configure Google Sign In

        mAuth = FirebaseAuth.getInstance();
        signInButton = view.findViewById(R.id.sign_in_button);
        // The ID token requested here is what firebaseAuthWithGoogle reads from the account to
        // build the Firebase credential; without requestIdToken that token would be missing.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_client_id))
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(getActivity(), gso);


        // A previously saved email means the user already signed in, so the button is hidden; this
        // relies on getEMAIL returning a non-null string.
        if (!appPreference.getEMAIL().isEmpty()) {
            signInButton.setVisibility(View.GONE);
        }

        signInButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                signIn();
            }
        });

        // The share button slides up once when the view is built, then opens a share intent
        // holding the app's store link on each tap.
        ImageView fab = view.findViewById(R.id.fab);
        Animation animSlideUp = AnimationUtils.loadAnimation(getActivity(),
                R.anim.slide_up);
        fab.startAnimation(animSlideUp);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent shareIntent = new PlusShare.Builder(getActivity())
                        .setType("text/plain")
                        .setText("Hey !! Download Free Music Video Player - app available on Google Play store \n https://play.google.com/store/apps/details?id=com.renbevo.freemusic")
                        .setContentUrl(Uri.parse("https://play.google.com/store/apps/details?id=com.renbevo.freemusic"))
                        .getIntent();

                // Launched for result with code 112; onActivityResult only acts on RC_SIGN_IN, so
                // nothing follows when the share screen closes.
                startActivityForResult(shareIntent, 112);
            }
        });

        SegmentedGroup segmented3 = view.findViewById(R.id.segmented3);
        segmented3.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Exactly one of the three lists is made visible per segment; any other checked id
                // leaves visibility unchanged.
                switch (checkedId) {
                    case R.id.button31:
                        rvGeners.setVisibility(View.VISIBLE);
                        rvLanguage.setVisibility(View.GONE);
                        rvArtists.setVisibility(View.GONE);
                        System.gc();
                        break;
                    case R.id.button32:
                        rvGeners.setVisibility(View.GONE);
                        rvLanguage.setVisibility(View.VISIBLE);
                        rvArtists.setVisibility(View.GONE);
                        System.gc();
                        break;
                    case R.id.button33:
                        rvGeners.setVisibility(View.GONE);
                        rvLanguage.setVisibility(View.GONE);
                        rvArtists.setVisibility(View.VISIBLE);
                        System.gc();
                        break;
                }
            }
        });
        return view;
    }

    /**
     * Starts the Google account picker; its result arrives in onActivityResult under RC_SIGN_IN,
     * which continues the flow.
     */
    private void signIn() {
        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    /**
     * Second step of sign-in: exchanges the Google account's ID token for a Firebase session and
     * updates preferences and UI once the task completes.
     */
    private void firebaseAuthWithGoogle(GoogleSignInAccount acct) {
        // Only the ID token is used; the access token argument is null.
        AuthCredential credential = GoogleAuthProvider.getCredential(acct.getIdToken(), null);
        // Registering with the activity scopes the listener to it, so the callback is dropped if
        // the activity stops before the task finishes.
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(getActivity(), new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull Task<AuthResult> task) {
                        if (task.isSuccessful()) {
                            // Sign in success, update UI with the signed-in user's information
                            FirebaseUser user = mAuth.getCurrentUser();
                            // On success the current user is normally set; the null check skips
                            // the preference writes and the toast if it is not.
                            if (user != null) {
                                appPreference.setEMAIL(user.getEmail());
                                appPreference.setNAME(user.getDisplayName());
                                Toast.makeText(getActivity(), "Welcome, " + user.getDisplayName(), Toast.LENGTH_LONG).show();
                                signInButton.setVisibility(View.GONE);
                            }

                        } else {
                            // Failure only shows a toast; the button stays visible, so the user
                            // can try again.
                            Toast.makeText(getActivity(), "Authentication Failed.", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                // getResult throws ApiException when sign-in failed or was cancelled, so
                // firebaseAuthWithGoogle is reached only with a real account.
                GoogleSignInAccount account = task.getResult(ApiException.class);
                firebaseAuthWithGoogle(account);
            } catch (ApiException e) {
                // The failure is logged and nothing else changes, so the sign-in button stays
                // visible.
                Log.w(TAG, "Google sign in failed", e);

            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main_fragment_menu, menu);

        // Uses the activity stored in onAttach, which the framework calls before this menu
        // callback.
        ActionBar actionBar = activity.getSupportActionBar();
        if (actionBar != null) {
            // hide the title
            actionBar.setDisplayShowTitleEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_search:
                // The search action opens the search fragment with an empty query, unlike card
                // taps, which pass a label.
                NavigationHelper.openSearchFragment(getFragmentManager(), 0, "");
                return true;

        }

        // Any other item, such as one added by the host activity, is left to the default handling.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Binds genre labels to colored cards in a single-column list; each tap searches for the label
     * itself.
     */
    public class GenersAdapter extends RecyclerView.Adapter<GenersAdapter.ViewHolder> {

        private String[] categoryList;


        /**
         * Keeps a reference to the given array rather than a copy, so the row count and labels
         * follow that array.
         */
        GenersAdapter(String[] data) {
            this.categoryList = data;
        }

        // Inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_card_main, parent, false);
            return new ViewHolder(view);
        }

        // Binds each entry of the array to a view
        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {

            // Recycled holders get their color reset on each bind, so a reused view never keeps
            // the previous row's color.
            holder.genresFramellout.setBackgroundResource(color[position % 6]);
            holder.txtCategory.setText(categoryList[position]);
            holder.txtCategory.setTypeface(Fontometrics.capture_it(getActivity()));

            // The listener captures the position from bind time; it is replaced on every bind, so
            // a recycled holder never keeps an old row's target.
            holder.cvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Navigation happens first; the ad check below runs after it on the same tap.
                    NavigationHelper.openSearchFragment(getFragmentManager(), 0, categoryList[position]);
                    AppPreference appPreference = new AppPreference(getActivity());
                    long currentTimestamp = System.currentTimeMillis();
                    long oldTimestamp = appPreference.getTIMESTAMP();
                    // The interstitial shows only when more than MainActivity.TIME_INTERVAL
                    // milliseconds have passed since the saved timestamp and the shared ad exists
                    // and has loaded; otherwise the tap just navigates.
                    if ((currentTimestamp - oldTimestamp) > MainActivity.TIME_INTERVAL) {
                        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
                            MainActivity.interstitialAd.show();
                        }
                    }
                }
            });
        }

        // Total number of rows
        @Override
        public int getItemCount() {
            // One row per label; an empty array gives an empty list.
            return categoryList.length;
        }


        // stores and recycles views as they are scrolled off screen
        class ViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per inflated row, so binding does not search the view tree again.
             */
            TextView txtCategory;
            CardView cvCategory;
            FrameLayout genresFramellout;

            ViewHolder(View itemView) {
                super(itemView);
                txtCategory = itemView.findViewById(R.id.txtCategory);
                cvCategory = itemView.findViewById(R.id.cv_categoty);
                genresFramellout = itemView.findViewById(R.id.genresFramellout);

            }

        }
    }

    /**
     * Same card behavior as the genre adapter, but with the artists layout and its own background
     * frame id; the tapped artist name is the query.
     */
    public class ArtistsAdapter extends RecyclerView.Adapter<ArtistsAdapter.ViewHolder> {

        private String[] categoryList;


        ArtistsAdapter(String[] data) {
            this.categoryList = data;
        }

        // Inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_card_artists, parent, false);
            return new ViewHolder(view);
        }

        // Binds each entry of the array to a view
        @Override
        public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

            // Same six-step cycle as the genres, so position 6 reuses firstColor.
            holder.artistFramellout.setBackgroundResource(color[position % 6]);
            holder.txtCategory.setText(categoryList[position]);
            holder.txtCategory.setTypeface(Fontometrics.capture_it(getActivity()));
            holder.cvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The artist name alone becomes the query; the ad rule that follows matches
                    // the other adapters.
                    NavigationHelper.openSearchFragment(getFragmentManager(), 0, categoryList[position]);
                    AppPreference appPreference = new AppPreference(getActivity());
                    long currentTimestamp = System.currentTimeMillis();
                    long oldTimestamp = appPreference.getTIMESTAMP();
                    // Shares the stored timestamp with the other adapters, so the interval applies
                    // across all three lists.
                    if ((currentTimestamp - oldTimestamp) > MainActivity.TIME_INTERVAL) {
                        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
                            MainActivity.interstitialAd.show();
                        }
                    }
                }
            });
        }

        // Total number of rows
        @Override
        public int getItemCount() {
            return categoryList.length;
        }


        // stores and recycles views as they are scrolled off screen
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtCategory;
            CardView cvCategory;
            FrameLayout artistFramellout;

            ViewHolder(View itemView) {
                super(itemView);
                txtCategory = itemView.findViewById(R.id.txtCategory);
                cvCategory = itemView.findViewById(R.id.cv_categoty);
                // The background frame id differs from the genre row's id, matching the artist
                // card layout.
                artistFramellout = itemView.findViewById(R.id.artistsFramellout);

            }

        }
    }


    /**
     * Fills the two-column language grid; unlike the others it animates each label on bind and
     * adds a suffix to the query.
     */
    public class LanguageAdapter extends RecyclerView.Adapter<LanguageAdapter.ViewHolder> {

        private String[] categoryList;


        LanguageAdapter(String[] data) {
            this.categoryList = data;
        }

        // Inflates the row layout from xml when needed
        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.rv_card_language, parent, false);
            return new ViewHolder(view);
        }

        // Binds each entry of the array to a view
        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            // Same position % 6 color cycle, so neighbouring grid cells get different colors.
            holder.langaugeFramellout.setBackgroundResource(color[position % 6]);
            holder.txtCategory.setText(categoryList[position]);
            holder.txtCategory.setTypeface(Fontometrics.capture_it(getActivity()));
            // The animation is loaded and started on every bind, so labels slide up again whenever
            // a card scrolls back into view.
            Animation animSlideUp = AnimationUtils.loadAnimation(getActivity(),
                    R.anim.slide_up);
            holder.txtCategory.startAnimation(animSlideUp);
            holder.cvCategory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The query is the label plus " Music Video"; for example "French" becomes
                    // "French Music Video".
                    NavigationHelper.openSearchFragment(getFragmentManager(), 0, categoryList[position] + " Music Video");
                    AppPreference appPreference = new AppPreference(getActivity());
                    long currentTimestamp = System.currentTimeMillis();
                    long oldTimestamp = appPreference.getTIMESTAMP();
                    // Same interval and loaded-ad check as the other two lists.
                    if ((currentTimestamp - oldTimestamp) > MainActivity.TIME_INTERVAL) {
                        if (MainActivity.interstitialAd != null && MainActivity.interstitialAd.isLoaded()) {
                            MainActivity.interstitialAd.show();
                        }
                    }
                }
            });
        }

        // Total number of rows
        @Override
        public int getItemCount() {
            // Row count equals the array length, repeated labels included, since nothing is
            // filtered.
            return categoryList.length;
        }


        // stores and recycles views as they are scrolled off screen
        class ViewHolder extends RecyclerView.ViewHolder {
            TextView txtCategory;
            CardView cvCategory;
            FrameLayout langaugeFramellout;

            ViewHolder(View itemView) {
                super(itemView);
                txtCategory = itemView.findViewById(R.id.txtCategory);
                cvCategory = itemView.findViewById(R.id.cv_categoty);
                // The frame id here uses the spelling defined in the language card layout.
                langaugeFramellout = itemView.findViewById(R.id.langaugeFramellout);

            }

        }
    }

}
