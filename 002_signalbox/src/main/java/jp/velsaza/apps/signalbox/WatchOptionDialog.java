/*
 * Lets the user edit the viewer's watch settings: the interval, whether watch images are written,
 * and the folder they go to. The caller passes a ViewerConfig to setInitialValues, which fills the
 * fields and keeps a reference to that object. evOk later parses and checks the fields, writes
 * them back into that same object and hides the dialog. isOk then tells the caller whether OK
 * closed it. setInitialValues has to run before OK is pressed, because evOk writes through
 * m_config, which is null until then.
 */
package jp.velsaza.apps.signalbox;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.JTextComponent;

import jp.velsaza.common.Location;
import jp.velsaza.common.UtilFile;
import jp.velsaza.common.UtilResource;

/**
 * Viewerのwatch設定を行うダイアログ
 *
 *
 */
public class WatchOptionDialog extends JDialog {


    private static final long serialVersionUID = 1L;
    private final JPanel m_contentPanel = new JPanel();
    private JTextField jtfImagePath;
    private JCheckBox jchkWriteWatchImage;
    private JLabel jlWriteWatchImage;
    private JLabel jlInterval;
    private JLabel jlImagePath;
    private JButton jbImagePath;
    private JButton jbOk;
    private JButton jbCancel;
    private JTextField jtfInterval;
    /**
     * Set to true only by an evOk that passes its checks, and to false by evCancel; closing the
     * window any other way leaves its last value.
     */
    private boolean m_ok;
    /**
     * The config being edited; evOk calls its setters directly, so the changes are visible to
     * whoever passed it in.
     */
    private ViewerConfig m_config;


    /**
     * Create the dialog.
     */
    public WatchOptionDialog() {
        setBounds(100, 100, 405, 163);
        // アイコン設定
        setIconImage(Toolkit.getDefaultToolkit().getImage(this.getClass().getResource("/jp/velsaza/apps/signalbox/image/app.png")));

        this.getContentPane().setLayout(new BorderLayout());
        m_contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(m_contentPanel, BorderLayout.CENTER);
        GridBagLayout gbl_contentPanel = new GridBagLayout();
        // The fourth column's Double.MIN_VALUE weight is the only positive column weight, so all
        // extra width goes to that empty column and the fields stay at the left.
        gbl_contentPanel.columnWidths = new int[]{99, 143, 0, 0};
        gbl_contentPanel.rowHeights = new int[]{21, 0, 0, 0};
        gbl_contentPanel.columnWeights = new double[]{0.0, 0.0, 0.0, Double.MIN_VALUE};
        // Rows 0 and 2 each weigh 1.0, so extra height is split between the interval row and the
        // image-path row, while the checkbox row keeps its preferred height.
        gbl_contentPanel.rowWeights = new double[]{1.0, 0.0, 1.0, Double.MIN_VALUE};
        m_contentPanel.setLayout(gbl_contentPanel);

        {
            this.jlInterval = new JLabel("Interval");
            GridBagConstraints gbc_jlInterval = new GridBagConstraints();
            gbc_jlInterval.insets = new Insets(0, 5, 5, 5);
            gbc_jlInterval.anchor = GridBagConstraints.WEST;
            gbc_jlInterval.gridx = 0;
            gbc_jlInterval.gridy = 0;
            m_contentPanel.add(this.jlInterval, gbc_jlInterval);
        }
        {
            this.jtfInterval = new JTextField();
            // Selecting all text on focus lets a typed value replace the current interval instead
            // of being added to it.
            this.jtfInterval.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    ((JTextComponent)e.getSource()).selectAll();
                }
            });
            GridBagConstraints gbc_jtInterval = new GridBagConstraints();
            gbc_jtInterval.anchor = GridBagConstraints.WEST;
            gbc_jtInterval.insets = new Insets(0, 2, 5, 5);
            gbc_jtInterval.gridx = 1;
            gbc_jtInterval.gridy = 0;
            m_contentPanel.add(this.jtfInterval, gbc_jtInterval);
            // Three columns sets only the preferred width; it puts no limit on how many digits can
            // be typed.
            this.jtfInterval.setColumns(3);
        }
        {
            this.jlWriteWatchImage = new JLabel("Is Watch Image");
            GridBagConstraints gbc_jlWriteWatchImage = new GridBagConstraints();
            gbc_jlWriteWatchImage.anchor = GridBagConstraints.WEST;
            gbc_jlWriteWatchImage.insets = new Insets(0, 5, 5, 5);
            gbc_jlWriteWatchImage.gridx = 0;
            gbc_jlWriteWatchImage.gridy = 1;
            m_contentPanel.add(this.jlWriteWatchImage, gbc_jlWriteWatchImage);
        }
        {
            // The checkbox has no caption of its own; the label in column 0 describes it.
            this.jchkWriteWatchImage = new JCheckBox("");
            // Keeps the path field and the Select button enabled only while the box is ticked.
            this.jchkWriteWatchImage.addActionListener(new ActionListener() {

                @Override
                public void actionPerformed(ActionEvent event) {
                    evWriteWatchImageClick();
                }

            });
            GridBagConstraints gbc_jchkWriteWatchImage = new GridBagConstraints();
            gbc_jchkWriteWatchImage.insets = new Insets(0, 2, 5, 5);
            gbc_jchkWriteWatchImage.anchor = GridBagConstraints.WEST;
            gbc_jchkWriteWatchImage.gridx = 1;
            gbc_jchkWriteWatchImage.gridy = 1;
            m_contentPanel.add(this.jchkWriteWatchImage, gbc_jchkWriteWatchImage);
        }
        {
            this.jlImagePath = new JLabel("ImagePath");
            GridBagConstraints gbc_jlImagePath = new GridBagConstraints();
            gbc_jlImagePath.anchor = GridBagConstraints.WEST;
            gbc_jlImagePath.insets = new Insets(0, 5, 0, 5);
            gbc_jlImagePath.gridx = 0;
            gbc_jlImagePath.gridy = 2;
            m_contentPanel.add(this.jlImagePath, gbc_jlImagePath);
        }
        {
            this.jtfImagePath = new JTextField();
            this.jtfImagePath.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    ((JTextComponent)e.getSource()).selectAll();
                }
            });
            GridBagConstraints gbc_jtImagePath = new GridBagConstraints();
            gbc_jtImagePath.anchor = GridBagConstraints.WEST;
            gbc_jtImagePath.insets = new Insets(0, 2, 0, 5);
            gbc_jtImagePath.gridx = 1;
            gbc_jtImagePath.gridy = 2;
            m_contentPanel.add(this.jtfImagePath, gbc_jtImagePath);
            this.jtfImagePath.setColumns(15);
        }
        {
            this.jbImagePath = new JButton("Select");
            this.jbImagePath.addActionListener(new ActionListener() {
                @Override
                public void actionPerformed(ActionEvent event) {
                    evSelectImageFolder();
                }
            });
            GridBagConstraints gbc_jbImagePath = new GridBagConstraints();
            gbc_jbImagePath.gridx = 2;
            gbc_jbImagePath.gridy = 2;
            m_contentPanel.add(this.jbImagePath, gbc_jbImagePath);
            this.jbImagePath.setPreferredSize(new Dimension(70, 20));
        }
        {
            JPanel buttonPane = new JPanel();
            buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
            this.getContentPane().add(buttonPane, BorderLayout.SOUTH);
            {
                this.jbOk = new JButton("OK");
                this.jbOk.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent event) {
                        evOk();
                    }
                });
                this.jbOk.setActionCommand("OK");
                buttonPane.add(this.jbOk);
                // As the root pane's default button, OK also fires on Enter, so Enter runs the
                // same checks as a click.
                this.getRootPane().setDefaultButton(this.jbOk);
            }
            {
                this.jbCancel = new JButton("Cancel");
                this.jbCancel.addActionListener(new ActionListener() {
                    @Override
                    public void actionPerformed(ActionEvent e) {
                        evCancel();
                    }
                });
                this.jbCancel.setActionCommand("Cancel");
                buttonPane.add(this.jbCancel);
            }
        }
        // Runs last, after every label and button exists, because it replaces their texts.
        this.initLabels();
    }

    /**
     * ラベルを初期化する
     */
    private void initLabels() {
        // Each text starts as the English default set above, and a string from the sbox_label
        // resources replaces it only when the lookup returns non-null, so a missing key keeps the
        // default.
        String l_res = UtilResource.getString("sbox_label", "sboxviewer_watch");
        if(l_res != null) {
            this.setTitle(l_res);
        }
        l_res = UtilResource.getString("sbox_label", "sboxviewer_watch_interval");
        if(l_res != null) {
            this.jlInterval.setText(l_res);
        }
        l_res = UtilResource.getString("sbox_label", "sboxviewer_watch_writeimage");
        if(l_res != null) {
            this.jlWriteWatchImage.setText(l_res);
        }
        l_res = UtilResource.getString("sbox_label", "sboxviewer_watch_imagepath");
        if(l_res != null) {
            this.jlImagePath.setText(l_res);
        }
        l_res = UtilResource.getString("sbox_label", "common_ref");
        if(l_res != null) {
            this.jbImagePath.setText(l_res);
        }
        l_res = UtilResource.getString("sbox_label", "sboxviewer_watch_begin");
        if(l_res != null) {
            this.jbOk.setText(l_res);
        }
        l_res = UtilResource.getString("sbox_label", "common_close");
        if(l_res != null) {
            this.jbCancel.setText(l_res);
        }
    }

    /**
     * Every field is checked before the config is changed, so an error that causes an early return
     * leaves the config as it was.
     */
    private void evOk() {
        int interval;
        try {
            // Integer.parseInt throws NumberFormatException for an empty field, spaces, a value
            // such as "5s" or a number beyond int range; any int is accepted as typed, including 0
            // or a negative value.
            interval = Integer.parseInt(jtfInterval.getText());
        } catch(NumberFormatException e) {
            // The error text begins with the label's current caption, so it follows any localized
            // text that initLabels set.
            UtilSignalBox.msgbox(this, 26,
                            this.jlInterval.getText() + ": " + UtilSignalBox.getMessage(14), JOptionPane.ERROR_MESSAGE);
            return;
        }
        // The folder is checked and stored only when image writing is ticked. When the box is
        // unticked, the config keeps its old folder location, but the flag written below still
        // turns writing off.
        if(jchkWriteWatchImage.isSelected()) {
            if(!UtilFile.isExists(jtfImagePath.getText())) {
                UtilSignalBox.msgbox(this, 26,
                                this.jlImagePath.getText() + ": " + UtilSignalBox.getMessage(44), JOptionPane.ERROR_MESSAGE);
                return;
            }
            this.m_config.setWatchImageFolderLocation(new Location(jtfImagePath.getText()));
        }
        this.m_config.setWatchInterval(interval);
        this.m_config.setWatchImageWrite(jchkWriteWatchImage.isSelected());
        this.m_ok = true;
        // Hiding rather than disposing keeps the dialog and its state, so the caller can still
        // query isOk.
        this.setVisible(false);
    }

    private void evCancel() {
        // Cancel writes nothing into the config; any edits stay only in the fields.
        this.m_ok = false;
        this.setVisible(false);
    }

    /**
     * OKボタンが押下されたか否か
     * @return OKボタンが押下された場合true
     */
    public boolean isOk() {
        return m_ok;
    }

    private void evSelectImageFolder() {
        JFileChooser filechooser = new JFileChooser();
        // Only folders can be picked; the chooser opens in its own default folder, not the one in
        // the path field.
        filechooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // モーダルダイアログ表示
        int selected = filechooser.showSaveDialog(this);
        // Cancelling the chooser leaves the path field unchanged; on approval the absolute path
        // replaces its text.
        if (selected == JFileChooser.APPROVE_OPTION){
            File file = filechooser.getSelectedFile();
            jtfImagePath.setText(file.getAbsolutePath());
        }
    }

    public void setInitialValues(ViewerConfig p_config) {
        m_config = p_config;
        // Copies the current settings into the fields. When writing is on,
        // getWatchImageFolderLocation must not return null, because toString is called on it. When
        // writing is off, the path field keeps its text and is disabled along with Select,
        // matching the unticked box.
        jtfInterval.setText(String.valueOf(m_config.getWatchInterval()));
        jchkWriteWatchImage.setSelected(m_config.isWatchImageWrite());
        if(m_config.isWatchImageWrite())
            jtfImagePath.setText(m_config.getWatchImageFolderLocation().toString());
        else {
            jtfImagePath.setEnabled(false);
            jbImagePath.setEnabled(false);
        }
    }

    private void evWriteWatchImageClick() {
        // Runs on each user click and mirrors the box's new state, giving the same enabled states
        // that setInitialValues picks.
        if(jchkWriteWatchImage.isSelected()){
            jtfImagePath.setEnabled(true);
            jbImagePath.setEnabled(true);
        } else {
            jtfImagePath.setEnabled(false);
            jbImagePath.setEnabled(false);
        }
    }

}
