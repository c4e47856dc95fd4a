/*
 * Each row takes its font and the size of its Q/A label from the host screen, so measure and
 * drawContent lay out the same header, the two content rows and the 2-pixel separator. The
 * placeholder row is painted light grey with centered "Loading..." text and cannot be selected.
 * Selected rows get a colored header bar and white header text.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

/**
 * List row for one record: a header with number and date, then a question line and an answer line.
 * The value from getLoadingQuestion() marks a placeholder row.
 */
final class ResultItem extends ActionItem
{
    private final RecordEntry item;
    private final ButtonItem2 questionText;
    private final ButtonItem2 answerText;
    private final MyQuestionsScreen host;

    public ResultItem(MyQuestionsScreen host, RecordEntry item)
    {
        super(host);
        this.host = host;
        this.item = item;

        FontInfo metrics = MyQuestionsScreen.getFont(host).getMetrics();
        // The label bar height is the font's leading.
        int barHeight = metrics.getLeading();
        this.questionText = new ButtonItem2("Q", barHeight, 0, MyQuestionsScreen.getFont(host));
        this.answerText = new ButtonItem2("A", barHeight, 0, MyQuestionsScreen.getFont(host));
    }

    public final RecordEntry getItem()
    {
        return item;
    }

    public final boolean isSelectable()
    {
        return (item != MyQuestionsScreen.getLoadingQuestion());
    }

    public final Dimension measure(ScreenLayout sl, int requestedWidth, int unused)
    {
        int headerHeight = MyQuestionsScreen.getFont(host).getLineHeight() + 4;
        // Two label rows, each label height + 1, plus 1. For example, a line height of 14 and a
        // label height of 12 give 18 + 27 + 2 = 47.
        int contentHeight = (((1 + MyQuestionsScreen.getLabelSize(host).getHeight()) << 1) + 1);
        int totalHeight = headerHeight + contentHeight + 2;

        return new Dimension(requestedWidth, totalHeight);
    }

    protected final void drawContent(Graphics g, ScreenLayout sl, int width, int height, boolean selected)
    {
        if(item == MyQuestionsScreen.getLoadingQuestion())
        {
            g.setColor(0xe8e8e8);
            g.fillRect(0, 0, width, height);
            g.setColor(0x000000);
            g.setFont(MyQuestionsScreen.getFont(host).getFont());
            String loadingText = "Loading...";
            int textWidth = MyQuestionsScreen.getFont(host).getFont().stringWidth(loadingText);
            g.drawString(loadingText, (width - textWidth) / 2, MyQuestionsScreen.getFont(host).centerOffset(height), Graphics.TOP | Graphics.LEFT);
            g.setColor(0xf0f0f0);
            HttpClient.drawBevelFrame(g, 0, height - 2, width, 2);
            return;
        }

        FontInfo metrics = MyQuestionsScreen.getFont(host).getMetrics();
        int headerHeight = metrics.getLineHeight() + 4;
        // Rows under a modal get a grey header, others orange; the header is only drawn when
        // selected.
        int headerBgColor = isOwnerCovered() ? 0xc0c0c0 : 0xef6b0d;

        // When selected, drawBevelFrame fills the header with the current color and draws the
        // separator, then the body is filled white. Otherwise everything above the separator is
        // white.
        if(selected)
        {
            g.setColor(headerBgColor);
            HttpClient.drawBevelFrame(g, 0, 0, width, headerHeight);
            HttpClient.drawBevelFrame(g, 0, height - 2, width, 2);
            g.setColor(0xffffff);
            g.fillRect(0, headerHeight, width, height - headerHeight - 2);
        }
        else
        {
            g.setColor(0xffffff);
            g.fillRect(0, 0, width, height - 2);
            g.setColor(0xf0f0f0);
            HttpClient.drawBevelFrame(g, 0, height - 2, width, 2);
        }

        int headerTextColor = selected ? 0xffffff : 0x000000;
        // The date ends 2 pixels from the right edge.
        int headerTextY = 2 - (metrics.getDescent() - metrics.getAscent());
        g.setFont(MyQuestionsScreen.getFont(host).getFont());
        g.setColor(headerTextColor);
        g.drawString(new StringBuffer().append("Q").append(item.getNumber()).toString(), 2, headerTextY, Graphics.TOP | Graphics.LEFT);
        String dateStr = TimeStamp.fromMillis(item.getCreatedAt()).formatDate();
        g.drawString(dateStr, width - 2, headerTextY, Graphics.TOP | Graphics.RIGHT);

        int contentY = headerHeight + 1;

        this.questionText.setTextColor(0xe53838);
        this.questionText.paintAt(g, sl, getOwner(), 1, contentY,
            MyQuestionsScreen.getLabelSize(host).getWidth(), MyQuestionsScreen.getLabelSize(host).getHeight(), selected);
        // Row text starts after the label, with a 1-pixel left margin and a 2-pixel gap.
        int textX = 1 + MyQuestionsScreen.getLabelSize(host).getWidth() + 2;
        // Lines the question text up with the label's own text.
        int textY = contentY + this.questionText.getTextY() - MyQuestionsScreen.getFont(host).getMetrics().getDescent();
        g.setColor(0xe53838);
        g.drawString(item.getQuestion(), textX, textY, Graphics.TOP | Graphics.LEFT);

        // The answer row starts one label height plus 1 pixel lower, matching the sizes in
        // measure.
        contentY += MyQuestionsScreen.getLabelSize(host).getHeight() + 1;
        this.answerText.setTextColor(0x8000);
        this.answerText.paintAt(g, sl, getOwner(), 1, contentY,
            MyQuestionsScreen.getLabelSize(host).getWidth(), MyQuestionsScreen.getLabelSize(host).getHeight(), selected);

        int textY2 = contentY + (this.answerText.getTextY() - MyQuestionsScreen.getFont(host).getMetrics().getDescent());
        g.setColor(0x8000);
        g.drawString(item.getDisplayAnswer(), textX, textY2, Graphics.TOP | Graphics.LEFT);
    }
}
