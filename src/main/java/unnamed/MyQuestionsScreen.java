package unnamed;

import com.garmevo.tks.qa.AQA;
import com.garmevo.tks.qa.BaseScreen;

public final class MyQuestionsScreen extends ItemList implements Activatable {
    private static final RecordEntry nullQuestion = null;
    private final BaseScreen parent;
    private final QuestionDetailScreen menu;
    private final Dimension layout;
    private final FontMetricsHelper list;

    public MyQuestionsScreen(final BaseScreen parent) {
        this.parent = parent;
        menu = new QuestionDetailScreen(this);
        list = AQA.getFrame().getRenderer().getPlainFont();

        layout = ButtonItem2.measureLabels(new String[]{
                "A"
        }, 0, list);
    }

    public final void setQuestions(final RecordEntry[] questions) {
        final int index1 = getSelectedIndex();

        clearItems();

        if (questions.length > 0) {

            for (int i = 0; i < questions.length; ++i) {
                addItem(new ResultItem(this, questions[i]));
            }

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
            menu.showQuestion(item.getItem());
            AQA.getFrame().setCurrentPage(menu);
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
        if (question != null && question.getKind() > 1) {

            final int count = getItemCount();

            // Request older questions and show a placeholder row while loading
            if (AQA.getController().requestQuestions(question.getRemoteId(), count, true)) {
                addItem(new ResultItem(this, null));
                scrollToItem(getItemCount() - 1);
            }
        }
    }

    static RecordEntry invalidateLayout() {
        return nullQuestion;
    }
    
    static FontMetricsHelper getList(final MyQuestionsScreen myQuestionsScreen){
    	return myQuestionsScreen.list;
    }

    static Dimension getLayout(final MyQuestionsScreen screen){
    	return screen.layout;
    }
}
