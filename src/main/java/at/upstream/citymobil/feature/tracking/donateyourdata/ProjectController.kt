/*
 * Renders the donation projects as Epoxy models and tracks one selection. setItems stores the list
 * and the selection and asks for a rebuild. buildModels marks the model whose project equals
 * selectedProject, and a click toggles the selection and rebuilds so the highlight follows.
 */
package at.upstream.citymobil.feature.tracking.donateyourdata

import at.upstream.citymobil.feature.tracking.donateyourdata.ProjectDialog.DonateProject
import com.airbnb.epoxy.EpoxyController

class ProjectController : EpoxyController() {

    private var projects: List<DonateProject> = listOf()

    /**
     * Only this class changes it. The dialog reads it when the user confirms.
     */
    var selectedProject: DonateProject? = null
        private set

    override fun buildModels() {
        projects.forEach {
            // The model id is the project id, so ids must be unique across the list for Epoxy to
            // tell the models apart.
            DonateYourDataProjectModel()
                .id(it.id)
                .setProject(it)
                .setSelected2(selectedProject == it)
                .setOnClickListener2 { item, _, _, _ ->
                    // Clicking the selected project again clears the selection
                    selectedProject = if (selectedProject == item.project) null
                    else item.project
                    requestModelBuild()
                }
                .addTo(this)
        }
    }

    fun setItems(projects: List<DonateProject>, selectedProject: DonateProject?) {
        this.projects = projects
        this.selectedProject = selectedProject
        requestModelBuild()
    }
}
