/*
 * Keeps an ordered list of PerlView instances in step with a progress strategy chosen at
 * construction by a settings flag; TimeEstimator is stored in a SectionedList field, so it is a
 * subtype of it. setData reloads sections from a Connection and empties the views. Views are then
 * inserted with addViewAfter or setViewAt, each getting a center progress from the strategy. After
 * requestUpdate, updateProgressRanges runs on the main looper every 800 ms until cancelUpdates. It
 * spreads min/max ranges between centered views and pushes the strategy's lastIndex to every view
 * as progress.
 */
package app.util;

import android.os.Handler;
import android.os.Looper;

import app.push.Connection;
import app.push.TripDetails;

import de.talnolor.app.MainConfig;
import de.talnolor.ui.view.perl.PerlView;

import java.util.concurrent.CopyOnWriteArrayList;

public class PerlProgressManager {
    /**
     * List order decides how ranges are divided; copy-on-write keeps each iteration on a stable
     * snapshot.
     */
    public CopyOnWriteArrayList<PerlView> views = new CopyOnWriteArrayList<>();
    public int progress;
    /**
     * True once ranges are laid out; any insertion or setData clears it so the next tick
     * recomputes.
     */
    public boolean progressDone = false;

    public final SectionedList progressStrategy;
    /**
     * Filler that setViewAt puts into a vacated slot and into padding up to a target index.
     */
    public PerlView anchorView;
    public Handler handler = new Handler( Looper.getMainLooper() );

    public PerlProgressManager() {
        boolean serverProgress = MainConfig.instance.settings.getBoolean( "PERL_USE_SERVER_PROGRESS", false );
        progressStrategy = serverProgress ? new SectionedList( MainConfig.instance.isHideStopsWithNoTimes() ) :
                new TimeEstimator( MainConfig.instance.isHideStopsWithNoTimes() );
    }

    public final void addViewAfter( PerlView view, PerlView predecessor, int fromIndex, int toIndex ) {
        view.setCenterProgress( progressStrategy.getPosition( fromIndex, toIndex ) );
        int index = views.indexOf( predecessor );
        // A predecessor that is null or not in the list makes the view append at the end.
        if ( index < 0 ) {
            index = views.size();
        } else {
            index++;
        }
        views.add( index, view );
        progressDone = false;
        view.setProgress( progress );
        int centerProgress = view.centerProgress;
        // A negative center means the view has no point of its own and copies a neighbour's
        // boundary. For example, a view inserted at index 2 takes views[1].maxProgress as both min
        // and max. At index 0 it takes the following view's minProgress. As the only view, its
        // range is left unchanged.
        if ( centerProgress >= 0 ) {
            // Min und Max Progress gleich
            view.setMinProgress( centerProgress );
            view.setMaxProgress( centerProgress );
        } else {
            // Progress vom Nachbarn übernehmen
            if ( index > 0 ) {
                view.setMinProgress( views.get( index - 1 ).maxProgress );
                view.setMaxProgress( views.get( index - 1 ).maxProgress );
            } else if ( index < views.size() - 1 ) {
                view.setMinProgress( views.get( index + 1 ).minProgress );
                view.setMaxProgress( views.get( index + 1 ).minProgress );
            }
        }
    }

    public final void setProgressAll( int progress ) {
        this.progress = progress;
        for ( int i = 0; i < views.size(); i++ ) {
            views.get( i ).setProgress( this.progress );
        }
    }

    public void setData( Connection connection ) {
        progressStrategy.clear();
        for ( int i = 0; i < connection.getTrainCount(); i++ ) {
            if ( connection.getSection( i ) instanceof TripDetails ) {
                progressStrategy.addSection( (TripDetails) connection.getSection( i ) );
            } else {
                progressStrategy.addSectionItems( connection.getSection( i ) );
            }
        }
        progressStrategy.selectedIndex = connection.getDate().getDayCount();
        // Old views carry center progress from the previous data, so they are dropped.
        views.clear();
        progressDone = false;
    }


    public void requestUpdate() {
        handler.post( this::scheduleUpdate );
    }

    public final void scheduleUpdate() {
        updateProgressRanges();
        // Reschedules itself every 800 ms; cancelUpdates breaks the loop.
        handler.postDelayed( this::scheduleUpdate, 800 );
    }


    public void updateProgressRanges() {
        if ( !progressDone ) {
            int firstCentered = -1;
            int lastCentered = -1;
            int predecessor = 0;
            // Walks consecutive pairs of centered views (centerProgress >= 0), splitting each gap.
            while ( true ) {
                while ( predecessor < views.size() && views.get( predecessor ).centerProgress < 0 ) {
                    predecessor++;
                }
                int successor = predecessor + 1;
                while ( successor < views.size() && views.get( successor ).centerProgress < 0 ) {
                    successor++;
                }
                // kein Successor gefunden, keine zentrierten Views mehr
                if ( successor >= views.size() ) {
                    // Views before the first centered view get a flat range at its center, and
                    // views after the last centered view get a flat range at the last one's
                    // center.
                    if ( firstCentered >= 0 ) {
                        int progress = views.get( firstCentered ).centerProgress;
                        for ( int k = 0; k <= firstCentered; k++ ) {
                            views.get( k ).setMinProgress( progress );
                        }
                        for ( int k = 0; k < firstCentered; k++ ) {
                            views.get( k ).setMaxProgress( progress );
                        }
                    }
                    if ( lastCentered >= 0 ) {
                        int progress = views.get( lastCentered ).centerProgress;
                        for ( int k = lastCentered; k < views.size(); k++ ) {
                            views.get( k ).setMaxProgress( progress );
                        }
                        for ( int k = lastCentered + 1; k < views.size(); k++ ) {
                            views.get( k ).setMinProgress( progress );
                        }
                    }
                    progressDone = true;
                    break;
                }
                if ( firstCentered < 0 ) {
                    firstCentered = predecessor;
                }
                lastCentered = successor;

                // Progress-Range zwischen Predecessor und Successor aufteilen
                int start = views.get( predecessor ).centerProgress;
                int end = views.get( successor ).centerProgress;
                int n = 2 * ( successor - predecessor );
                int progress = 0;
                for ( int k = predecessor; k <= successor; k++ ) {
                    if ( k > predecessor ) {
                        views.get( k ).setMinProgress( progress );
                    }
                    if ( k < successor ) {
                        // Boundaries fall at midpoints between views. Example: predecessor 0 with
                        // center 10 and successor 2 with center 30 give n=4. View 0 gets max 15,
                        // view 1 gets 15..25, and view 2 gets min 25. Integer division truncates.
                        progress = start + ( end - start ) * ( 2 * ( k - predecessor ) + 1 ) / n;
                        views.get( k ).setMaxProgress( progress );
                    }
                }
                predecessor = successor;
            }
        }
        // Runs every tick, even when the cached ranges are skipped.
        progressStrategy.update();
        setProgressAll( progressStrategy.lastIndex );
    }

    public void cancelUpdates() {
        // A null token removes every pending callback, including the scheduled update.
        handler.removeCallbacksAndMessages( null );
    }

    public void setViewAt( PerlView view, int index ) {
        // A view already in the list gives up its old slot, so it never appears twice.
        if ( views.contains( view ) ) {
            views.set( views.indexOf( view ), anchorView );
        }
        // Example: with size 2 and index 4, slots 2 and 3 get anchorView, then the view is
        // appended at 4.
        if ( index >= views.size() ) {
            for ( int i = views.size(); i < index; i++ ) {
                views.add( anchorView );
            }
            addViewAfter( view, null, 0, index );
        } else {
            // Unlike addViewAfter, this sets no progress or min/max here; the next range pass
            // fills them in.
            view.setCenterProgress( progressStrategy.getPosition( 0, index ) );
            views.set( index, view );
            progressDone = false;
        }
    }
}
