/*
 * Lists the user's questions as ResultItem rows and opens a QuestionDetailScreen for the selected
 * row. Refresh, reset and activation go through the controller and the frame. Scrolling past the
 * end asks the controller for older questions and appends a placeholder row while they load.
 * setQuestions then replaces every row, the placeholder included.
 */
package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

public final class MyQuestionsScreen extends ItemList implements Activatable {
    /**
     * A null question marks the loading placeholder, the same value onOverscroll passes to
     * ResultItem when it appends that row.
     */
    private static final RecordEntry LOADING_QUESTION = null;
    private final BaseScreen parent;
    private final QuestionDetailScreen detailScreen;
    private final Dimension labelSize;
    private final FontMetricsHelper font;

    public MyQuestionsScreen(final BaseScreen parent) {
        this.parent = parent;
        detailScreen = new QuestionDetailScreen(this);
        // The font and the width of a one-letter label are measured once here and shared with rows
        // through the static accessors below.
        font = AQA.getFrame().getRenderer().getPlainFont();

        labelSize = ButtonItem2.measureLabels(new String[]{
                "A"
        }, 0, font);
    }

    public final void setQuestions(final RecordEntry[] questions) {
        // The old selection is read before clearing so the same position can be selected again
        // after the rows are replaced.
        final int index1 = getSelectedIndex();

        clearItems();

        if (questions.length > 0) {

            for (int i = 0; i < questions.length; ++i) {
                addItem(new ResultItem(this, questions[i]));
            }

            // The old index is clamped into the new list. For example, index 7 with 5 new
            // questions selects 4, and index -1 selects 0. With an empty array no index is set.
            int index = index1 < 0 ? 0 : index1;
            final int count = getItemCount();

            if (index >= count) {
                index = count - 1;
            }

            setSelectedIndex(index);
        }

        AQA.getFrame().repaint();
    }

    public final void activate() {

        final ResultItem item = (ResultItem) getItem(getSelectedIndex());

        if (item != null) {
            detailScreen.showQuestion(item.getItem());
            AQA.getFrame().setCurrentPage(detailScreen);
        }
    }

    public final String getTitle() {
        return "My Questions";
    }

    public final String getRefreshLabel() {
        return "Refresh";
    }

    public final String getBackLabel() {
        return "Back";
    }

    public final void refresh() {
        AQA.getController().refreshQuestions(true);
    }

    public final void back() {
        AQA.getFrame().setCurrentPage(parent);
    }

    public final boolean isRefreshEnabled() {
        return true;
    }

    public final void reset() {
        AQA.getController().refreshQuestions(true);
    }

    public final void onSoftKeyRight() {
        AQA.getFrame().setCurrentPage(parent);
    }

    protected final void onOverscroll() {
        final RecordEntry question = ((ResultItem) getLastItem()).getItem();

        // The loading placeholder row holds no question, so nothing more is asked while it shows.
        if (question != null && question.getNumber() > 1) {

            // The current row count goes to the controller with the last question's remote id. The
            // placeholder is added only when the controller accepts the request.
            final int count = getItemCount();

            // Request older questions and show a placeholder row while loading
            if (AQA.getController().requestQuestions(question.getRemoteId(), count, true)) {
                addItem(new ResultItem(this, null));
                // Scrolling to the new last row makes the placeholder visible at once.
                scrollToItem(getItemCount() - 1);
            }
        }
    }

    static RecordEntry getLoadingQuestion() {
        return LOADING_QUESTION;
    }
    
    static FontMetricsHelper getFont(final MyQuestionsScreen myQuestionsScreen){
    	return myQuestionsScreen.font;
    }

    static Dimension getLabelSize(final MyQuestionsScreen screen){
    	return screen.labelSize;
    }
}
