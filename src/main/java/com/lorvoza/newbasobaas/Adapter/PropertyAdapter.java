/*
 * Drives the home feed. onCreateViewHolder builds the two header rows and sends their network
 * requests as the headers are created: categories for type 0, and blog posts plus premium
 * properties for type 1. Each Retrofit callback later fills a nested horizontal RecyclerView and
 * hides its shimmer placeholder. onBindViewHolder fills only the ordinary property cards, mapping
 * adapter positions to list indexes through the two-row offset. A shared debounce timestamp keeps
 * taps on any card from opening detail screens more than once a second. A popup menu receives each
 * card's id and slug.
 */
package com.lorvoza.newbasobaas.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvoza.newbasobaas.Activity.BlogActivity;
import com.lorvoza.newbasobaas.Activity.PremiumPropertyActivity;
import com.lorvoza.newbasobaas.Activity.PremiumPropertyDetail;
import com.lorvoza.newbasobaas.Activity.PropertyDetail;
import com.lorvoza.newbasobaas.Fragments.PopUpMenu;
import com.lorvoza.newbasobaas.Models.Blog;
import com.lorvoza.newbasobaas.Models.BlogPost;
import com.lorvoza.newbasobaas.Models.Category;
import com.lorvoza.newbasobaas.Models.Datum;
import com.lorvoza.newbasobaas.Models.Property;
import com.lorvoza.newbasobaas.R;
import com.lorvoza.newbasobaas.helper.Session;
import com.lorvoza.newbasobaas.rest.ApiInterface;
import com.lorvoza.newbasobaas.rest.ServiceGenerator;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home-feed adapter with three row kinds. Position 0 is a category strip, position 1 holds premium
 * properties and blog posts, and later positions are ordinary property cards: position p shows
 * properties.get(p - 2).
 */
public class PropertyAdapter extends RecyclerView.Adapter<PropertyAdapter.ViewHolder> {

    /**
     * Cards start at index 0 of this list, while their adapter positions start at 2.
     */
    private List<Property> properties;
    private Context context;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView title, price, location, bedroom, bathroom, parking, agentName, property_area;
        private ImageView propertythumb;
        private TextView property_status;
        private ImageView agentImage;
        private CardView cardView;
        private ImageView popupMenu;
        private ImageView verified;


        public ViewHolder(View view) {
            super(view);
            verified = view.findViewById(R.id.verified_property);
            cardView = view.findViewById(R.id.cardView);
            title = view.findViewById(R.id.property_title);
            price = view.findViewById(R.id.property_price);
            location = view.findViewById(R.id.property_location);
            bedroom = view.findViewById(R.id.property_bedroom);
            bathroom = view.findViewById(R.id.property_bathroom);
            parking = view.findViewById(R.id.property_parking);
            agentName = view.findViewById(R.id.property_agent_name);
            property_area = view.findViewById(R.id.property_area);
            property_status = view.findViewById(R.id.property_status);
            propertythumb = view.findViewById(R.id.property_imageView);
            agentImage = view.findViewById(R.id.agent_image);
            popupMenu = view.findViewById(R.id.popUp_menu);

        }
    }

    /**
     * Replaced each time a header row is created; the session supplies the access token for the
     * category and premium requests.
     */
    ApiInterface apiInterface;

    private Button premium_property;
    /**
     * Set by the premium-property response; propertyList is replaced by the response's list, not
     * appended to.
     */
    private PremiumPropertyAdapter premiumPropertyAdapter;
    private List<Property> propertyList = new ArrayList<>();
    private Datum datum;
    private Session session;

    /**
     * Header views captured when their rows are created; a later header creation replaces them.
     */
    private RecyclerView premium_property_recyclerView;
    private RecyclerView categoryRecyclerView;
    private List<Category> categoriesList;
    /**
     * Shared by every card, so an accepted tap on one card also blocks taps on any other card for
     * the next 1000 ms.
     */
    private long mLastClickTime = 0;

    public PropertyAdapter(List<Property> properties, Context context) {
        this.properties = properties;
        this.context = context;
    }

    @Override
    public PropertyAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {
        // The header rows do their setup and requests here rather than in onBindViewHolder, so the
        // requests run once per created holder; binding skips positions 0 and 1.
        if (viewType == 0) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.top_row_category, parent, false);
            final ShimmerFrameLayout shimmerFrameLayout = view.findViewById(R.id.cat_shimmer_layouts);
            // The shimmer placeholder keeps running until the category response arrives with code
            // 200.
            shimmerFrameLayout.setVisibility(View.VISIBLE);
            shimmerFrameLayout.startShimmerAnimation();
            session = new Session(view.getContext());
            apiInterface = ServiceGenerator.createService(ApiInterface.class, view.getContext());
            categoryRecyclerView = view.findViewById(R.id.c_recyclerView);
            categoryRecyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            // Keeps up to 20 off-screen item views and enables a low-quality drawing cache, which
            // cuts rebinding while scrolling sideways.
            categoryRecyclerView.setItemViewCacheSize(20);
            categoryRecyclerView.setDrawingCacheEnabled(true);
            categoryRecyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);
            Call<List<Category>> listCall = apiInterface.getCategories(session.getAccessToken());
            listCall.enqueue(new Callback<List<Category>>() {
                @Override
                public void onResponse(Call<List<Category>> call, Response<List<Category>> response) {
                    // Only an exact 200 swaps the shimmer for the list. Any other code, or a
                    // failure, leaves the shimmer running and sets no adapter.
                    if (response.code() == 200) {
                        categoriesList = response.body();
                        MainCategoriesAdapter mainCategoriesAdapter = new MainCategoriesAdapter(view.getContext(), categoriesList);
                        categoryRecyclerView.setAdapter(mainCategoriesAdapter);
                        shimmerFrameLayout.stopShimmerAnimation();
                        shimmerFrameLayout.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(Call<List<Category>> call, Throwable t) {
                }
            });
            return new ViewHolder(view);
        } else if (viewType == 1) {
            final View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.first_row_recycler, parent, false);
            // The callback fills blogs. blogAdapter is a one-element array so that the anonymous
            // callback can assign the adapter through a final local.
            final ArrayList<Blog> blogs = new ArrayList<>();
            final BlogAdapter[] blogAdapter = new BlogAdapter[1];
            final Button view_all_premium_property = view.findViewById(R.id.view_all_premium_property);
            final Button view_more_blog = view.findViewById(R.id.view_more_blog);
            final ShimmerFrameLayout prem_shimmer_layout = view.findViewById(R.id.prem_shimmer_layout);
            prem_shimmer_layout.setVisibility(View.VISIBLE);
            prem_shimmer_layout.startShimmerAnimation();

            RecyclerView blog_row = view.findViewById(R.id.blog_row);
            blog_row.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            blog_row.setItemViewCacheSize(20);
            blog_row.setDrawingCacheEnabled(true);
            blog_row.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);

            session = new Session(view.getContext());
            apiInterface = ServiceGenerator.createService(ApiInterface.class, view.getContext());

            // Blog posts are requested with the argument 1 and no access token, unlike the
            // category and premium requests.
            Call<List<BlogPost>> call = apiInterface.getNextBlogs(1);
            call.enqueue(new Callback<List<BlogPost>>() {
                @Override
                public void onResponse(Call<List<BlogPost>> call, Response<List<BlogPost>> response) {
                    if (response.isSuccessful()) {
                        System.out.println("Success in blog");
                        // Each post becomes one Blog holding its title, link, image, content and
                        // an empty description, kept in response order.
                        for (int i = 0; i < response.body().size(); i++) {
                            System.out.println("Size is " + response.body().size());
                            String title = response.body().get(i).getTitle().getRendered().toString();
                            String link = response.body().get(i).getLink();
                            String image = "";
                            try{
                                // This chain throws if any level is missing or the media list is
                                // empty; the catch then leaves image empty, so the post is still
                                // listed.
                                image = response.body().get(i).getEmbedded().getWpFeaturedmedia().get(0).getMediaDetails().getSizes().getMedium().getSourceUrl();

                            }catch (Exception e){
                                // post has no usable featured image; keep it empty
                            }
                            Blog blog = new Blog();
                            blog.setTitle(title);
                            blog.setDescription("");
                            blog.setImage(image);
                            blog.setLink(link);
                            System.out.println("Content is " + response.body().get(i).getContent().getRendered().length());
                            blog.setContent(response.body().get(i).getContent().getRendered());
                            blogs.add(blog);
                        }
                        // The adapter is created only after the loop, so the blog row stays empty
                        // until every post has been converted.
                        blogAdapter[0] = new BlogAdapter(view.getContext(), blogs);
                        blog_row.setAdapter(blogAdapter[0]);
                    }
                }

                @Override
                public void onFailure(Call<List<BlogPost>> call, Throwable t) {
                    System.out.println("Failure in blog");
                }
            });

            premium_property_recyclerView = view.findViewById(R.id.premium_property_recyclerView);
            premium_property_recyclerView.setLayoutManager(new LinearLayoutManager(view.getContext(), LinearLayoutManager.HORIZONTAL, false));
            premium_property = view.findViewById(R.id.view_all_premium_property);
            premium_property.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the full premium-property list; the blog button below opens
                    // BlogActivity the same way.
                    context.startActivity(new Intent(view.getContext(), PremiumPropertyActivity.class));
                }
            });
            view_more_blog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    context.startActivity(new Intent(view.getContext() , BlogActivity.class));
                }
            });

            premium_property_recyclerView.setItemViewCacheSize(20);
            premium_property_recyclerView.setDrawingCacheEnabled(true);
            premium_property_recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_LOW);


            // Enqueued at creation time; the callback fills the horizontal premium list once the
            // response arrives.
            final Call<Datum> premiumCall = apiInterface.getPremiumProperty(session.getAccessToken());

            try{
                premiumCall.enqueue(new Callback<Datum>() {
                    @Override
                    public void onResponse(Call<Datum> call, Response<Datum> response) {
                        // On 200, the body's property list feeds a new PremiumPropertyAdapter and
                        // the "view all" button appears. Any other outcome leaves the shimmer
                        // showing.
                        if (response.code() == 200) {
                            datum = response.body();
                            propertyList = datum.getPropertyList();
                            prem_shimmer_layout.stopShimmerAnimation();
                            prem_shimmer_layout.setVisibility(View.GONE);
                            view_all_premium_property.setVisibility(View.VISIBLE);
                            premiumPropertyAdapter = new PremiumPropertyAdapter(propertyList, view.getContext());
                            premium_property_recyclerView.setAdapter(premiumPropertyAdapter);
                        }
                    }

                    @Override
                    public void onFailure(Call<Datum> call, Throwable t) {
                    }
                });
            }catch (Exception e){
            }
            return new ViewHolder(view);
        }

        // View type 2, used for every position from 2 on, gets a plain property card.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.property_list_card_items, parent, false);
        return new ViewHolder(view);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(final PropertyAdapter.ViewHolder holder, final int position) {
        // positions 0 and 1 hold the category row and the premium/blog row
        if(position > 1){
            // The two header rows come before the cards, so the index is two less than the
            // adapter position.
            final Property model = properties.get(position - 2);
            // Exceptions while filling the agent info are caught so the rest of the card still
            // binds; the agent views then keep whatever they held before.
            try {
                // A null flag counts as false and falls to the posting user's name and avatar; a
                // blank owner name shows "Owner".
                if (Objects.equals(model.getShow_owner_info(), true)) {

                    if (Objects.equals(model.getOwner().getName().trim(), "")) {
                        holder.agentName.setText("Owner");
                    } else {
                        holder.agentName.setText(model.getOwner().getName());
                    }
                    Glide.with(context)
                            .load(R.drawable.ic_user_agent)
                            .into(holder.agentImage);

                } else {
                    holder.agentName.setText(model.getUser().getName());
                    Glide.with(context).load(model.getUser().getImage())
                            .placeholder(R.drawable.ic_user_agent).centerCrop()
                            .apply(RequestOptions.circleCropTransform())
                            .into(holder.agentImage);
                }
            }catch (Exception e){
            }
            // The price must parse as an int. DecimalFormat groups by the pattern's last group
            // size of three, so 1500000 shows as "Rs. 1,500,000", followed by one space and the
            // postfix when one exists.
            int price_of_property = Integer.parseInt(model.getPrice());
            String formatted = new DecimalFormat("##,##,##,###").format(price_of_property);
            if (model.getPricePostfix() == null) {
                holder.price.setText("Rs. " + formatted);
            } else {
                holder.price.setText("Rs. " + formatted + " " + model.getPricePostfix());
            }

            holder.location.setText(model.getLocation().getArea() + " , " + model.getLocation().getCity());
            // A null status clears the text and the background, so a recycled card drops an
            // earlier badge.
            if(model.getUpdatedStatus() != null) {
                holder.property_status.setText(model.getUpdatedStatus().toUpperCase());
                holder.property_status.setBackgroundColor(Color.parseColor("#FF5630"));

            } else {
                holder.property_status.setText("");
                holder.property_status.setBackground(null);
            }
            holder.bedroom.setText(Integer.toString(model.getBedroomCount()));
            holder.bathroom.setText(Integer.toString(model.getBathroomCount()));
            holder.parking.setText(Integer.toString(model.getParkingSpaceCount()));
            holder.property_area.setText(model.getAreaCovered() + " " + model.getAreaUnits());
            // fitCenter scales the thumbnail to fit entirely inside the image view.
            Glide.with(context).load(model.getThumbnail())
                    .placeholder(R.drawable.placeholder)
                    .fitCenter()
                    .into(holder.propertythumb);


            // Holders are recycled. Clearing first means that when premium is neither "true" nor
            // "false", the card has no listener rather than one that opens a previously bound
            // property.
            holder.cardView.setOnClickListener(null);
            // Premium is compared as a string and picks the detail screen: "true" opens
            // PremiumPropertyDetail and "false" opens PropertyDetail.
            if (Objects.equals(model.getPremium(), "true")) {
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // ignore repeated taps within one second
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        // Example: after an accepted tap at 8000 ms, a tap at 8400 ms returns
                        // early (400 < 1000) and a tap at 9000 ms opens the screen.
                        mLastClickTime = SystemClock.elapsedRealtime();
                        int id = model.getId();
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a non-Activity
                        // context; the extras carry the video id, slug and id.
                        context.startActivity(new Intent(context, PremiumPropertyDetail.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("Video_id", model.getVideo())
                                .putExtra("SLUG", model.getSlug())
                                .putExtra("ID", id));
                    }
                });

            } else if (Objects.equals(model.getPremium(), "false")) {
                // Runs at bind time, each time a non-premium card is bound, not when the card is
                // tapped.
                System.out.println("Clicked card");
                holder.cardView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 1000){
                            return;
                        }
                        mLastClickTime = SystemClock.elapsedRealtime();
                        int id = model.getId();
                        context.startActivity(new Intent(context, PropertyDetail.class)
                                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .putExtra("Video_id", model.getVideo())
                                .putExtra("SLUG", model.getSlug())
                                .putExtra("ID", id)
                        );

                    }
                });
            }

            holder.title.setText(model.getTitle());
            // Both branches set the visibility, so a recycled card never keeps a stale verified
            // mark.
            if(model.getVerified()){
                holder.verified.setVisibility(View.VISIBLE);
            }else{
                holder.verified.setVisibility(View.GONE);
            }
            // Rebinding replaces this listener, so the menu always targets the card's current
            // property.
            holder.popupMenu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires context to be a FragmentActivity; the menu then shows as a
                    // dialog fragment under the tag "Dialog Fragment".
                    FragmentManager fm = ((FragmentActivity)context).getSupportFragmentManager();
                    PopUpMenu menu = new PopUpMenu();
                    Bundle bundle = new Bundle();
                    // The menu receives the property id and slug, under the keys "ID" and "SLUG".
                    bundle.putInt("ID",model.getId());
                    bundle.putString("SLUG",model.getSlug());
                    menu.setArguments(bundle);
                    menu.show(fm,"Dialog Fragment");
                }
            });
        }
    }










    @Override
    public void onViewDetachedFromWindow(final PropertyAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Stops any animation still running on the row as it leaves the window, so a reused view
        // starts without it.
        holder.itemView.clearAnimation();
    }

    @Override
    public int getItemCount() {
        // A null list yields no rows. Otherwise the two header rows come first, then one card per
        // property.
        if (properties == null) {
            return 0;
        }

        // Example: 3 properties give 5 rows, and the last position, 4, binds properties.get(2). An
        // empty list still shows the two header rows.
        return properties.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0)
            return 0;
        else if (position == 1) {
            return 1;
        } else
            return 2;
    }

}
